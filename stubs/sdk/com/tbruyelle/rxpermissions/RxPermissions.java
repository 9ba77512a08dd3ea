// Stand-in for RxPermissions (com.tbruyelle.rxpermissions, RxJava 1 line, not served by any registry), written
// from the app's calls.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import rx.Emitter;
import rx.Observable;

/**
 * Asks the user for runtime permissions. Permissions already granted are not asked again; the
 * others are asked through a headless fragment put into the activity, which removes itself once
 * answered.
 */
public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once whether all the permissions are granted, then completes. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> activity.runOnUiThread(() -> {
            if (granted(permissions)) {
                emitter.onNext(true);
                emitter.onCompleted();
                return;
            }
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = permissions;
            fragment.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
        }), Emitter.BackpressureMode.BUFFER);
    }

    private boolean granted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Public with a bare constructor, as the framework recreates fragments by reflection. */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 1;

        String[] permissions;
        Emitter<Boolean> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated after its asker was gone: nobody waits for the answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (emitter != null) {
                emitter.onNext(granted);
                emitter.onCompleted();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
