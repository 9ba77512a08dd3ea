/*
 * Application class that lazily builds the Dagger graph, injects its own repositories and worker
 * factory, passes that factory to WorkManager, and publishes login state and start events as Rx
 * streams. Login state is kept in applicationState and mirrored into a replaying stream, so late
 * subscribers get the current value; provider-code events use a non-replaying one. onCreate orders
 * the steps so that injection comes first, because worker setup and the initial login check read
 * injected fields.
 */
package com.obreto.carsharefx.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.obreto.carsharefx.authentication.model.Session;
import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.job.jetpack.JetpackWorkerFactory;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.otakeys.sdk.OtaKeysApplication;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import rx_activity_result2.RxActivityResult;

public class App extends OtaKeysApplication implements ApplicationPresenter, HasAndroidInjector {

    private ApplicationState applicationState;

    /**
     * Empty until didStartApplication runs at the end of onCreate; afterwards it replays true to
     * each new subscriber.
     */
    private BehaviorSubject<Boolean> applicationStartedStream = BehaviorSubject.create();

    private BehaviorSubject<ApplicationState> applicationStateStream = BehaviorSubject.create();

    /**
     * Not replayed: only the MainActivity attached when a code is set reacts, so one started later
     * opens on the tab its intent asks for.
     */
    private PublishSubject<Boolean> providerCodeSetStream = PublishSubject.create();

    /**
     * Built once by getAppComponent and cached, so all callers share one graph.
     */
    private AppComponent component;

    @Inject
    SessionRepository sessionRepository;

    @Inject
    ProviderRepository providerRepository;

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    @Inject
    JetpackWorkerFactory workerFactory;

    /**
     * Protected so a subclass can override it and supply a different module to getAppComponent.
     */
    protected AppModule getApplicationModule(){
        return new AppModule(this);
    }

    protected ServiceModule getServiceModule() {
        return new ServiceModule();
    }

    protected StorageModule getStorageModule() {
        return new StorageModule();
    }

    protected JobsModule getJobsModule() {
        return new JobsModule();
    }

    /**
     * Needs the injected workerFactory, so it runs after injection; WorkManager then creates
     * workers through that factory.
     */
    protected void initializeWorkerFactory(Context context) {
        Configuration config = new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build();
        WorkManager.initialize(context, config);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    /**
     * Any Context works because it resolves to the application object, which must be an App or the
     * cast fails.
     */
    public static AppComponent getAppComponent(Context context) {

        App application = (App) context.getApplicationContext();

        if (application.component == null) {
            application.component = DaggerAppComponent.builder()
                    .appModule(application.getApplicationModule())
                    .serviceModule(application.getServiceModule())
                    .storageModule(application.getStorageModule())
                    .jobsModule(application.getJobsModule())
                    .build();
        }
        return application.component;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // delete .data files once
            SharedPreferences prefs = getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);
            // The flag is written after the four deletes. File.delete returns false instead of
            // throwing for a missing file, so absent files still let the flag be set and the block
            // runs only once. An exception skips the flag, so the cleanup is retried on the next
            // start.
            if (!prefs.contains("fixed")) {
                File f0 = new File(getFilesDir(), "ZoomTables.data");
                File f1 = new File(getFilesDir(), "SavedClientParameters.data.cs");
                File f2 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data." + getBaseContext().getPackageName());
                File f3 = new File(getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + getBaseContext().getPackageName());
                f0.delete();
                f1.delete();
                f2.delete();
                f3.delete();
                prefs.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception ignored) {
        }

        getAppComponent(this).inject(this);
        initializeWorkerFactory(this);

        // Must follow injection because initialState loads the session through sessionRepository.
        applicationState = initialState();

        applicationStateStream.onNext(applicationState);

        // lets activity results be observed as Rx streams
        RxActivityResult.register(this);

        // Last step, so the started stream reports true only after state and WorkManager are set
        // up.
        didStartApplication();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        // Replaces the state and republishes it; because getLoggedInStateStream drops repeats,
        // setting the same value twice notifies subscribers once.
        applicationState = new ApplicationState(loggedIn);
        applicationStateStream.onNext(applicationState);
    }

    public ApplicationState getApplicationState() {
        return applicationState;
    }

    private ApplicationState initialState() {

        // A null session, user or token means logged out; all three must be present to count as
        // logged in.
        Session session = sessionRepository.load();
        // check if token exists
        boolean loggedIn = session != null && session.user != null && session.user.token != null;

        return new ApplicationState(loggedIn);
    }

    @Override
    public boolean isLoggedIn() {
        return applicationState.getLoggedIn();
    }

    @Override
    public Observable<Boolean> getLoggedInStateStream() {
        // Example: states true, true, false emit true and then false; a new subscriber first
        // receives the current value.
        return applicationStateStream.asObservable().map(ApplicationState::getLoggedIn).distinctUntilChanged();
    }

    @Override
    public boolean isProviderCodeSet() {
        // Reads the repository on every call rather than following didSetProviderCode events.
        return providerRepository.loadActiveProviderCode() != null;
    }

    @Override
    public void didSetProviderCode() {
        providerCodeSetStream.onNext(true);
    }

    @Override
    public Observable<Boolean> getProviderCodeSetStream() {
        return providerCodeSetStream.asObservable();
    }

    @Override
    public Observable<Boolean> getApplicationStartedStream() {
        return applicationStartedStream.asObservable();
    }

    @Override
    public boolean isApplicationStarted() {
        return applicationStartedStream.getValue();
    }

    @Override
    public void didStartApplication() {
        applicationStartedStream.onNext(true);
    }
}
