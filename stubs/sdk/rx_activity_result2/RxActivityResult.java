// Stand-in for RxActivityResult (rx_activity_result2, not served by any registry), written from the app's calls.
// It returns RxJava 1 observables, as the app uses RxJava 1 throughout.
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import rx.Emitter;
import rx.Observable;

/**
 * Starts an activity for a result and emits that result, then completes. The activity is started
 * by a headless fragment put into the asking activity, which gets the result and removes itself.
 * register() makes the current activity known, so that an asking activity that is already
 * finishing hands the start on to the one in front.
 */
public final class RxActivityResult {

    private static Activity currentActivity;

    private RxActivityResult() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static final class Builder<T extends Activity> {
        private final T activity;

        private Builder(T activity) {
            this.activity = activity;
        }

        /** Each subscription starts the intent once and gets its one result. */
        public Observable<Result<T>> startIntent(Intent intent) {
            return Observable.create(emitter -> {
                Activity host = activity.isFinishing() && currentActivity != null ? currentActivity : activity;
                host.runOnUiThread(() -> {
                    ResultFragment fragment = new ResultFragment();
                    fragment.request = intent;
                    fragment.listener = (resultCode, data) -> {
                        emitter.onNext(new Result<>(resultCode, data));
                        emitter.onCompleted();
                    };
                    FragmentManager fragmentManager = host.getFragmentManager();
                    fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                });
            }, Emitter.BackpressureMode.BUFFER);
        }
    }

    interface Listener {
        void onResult(int resultCode, Intent data);
    }

    /** Public with a bare constructor, as the framework recreates fragments by reflection. */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 1;

        Intent request;
        Listener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated after its asker was gone: nobody waits for the result.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                startActivityForResult(request, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (listener != null) {
                listener.onResult(resultCode, data);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
