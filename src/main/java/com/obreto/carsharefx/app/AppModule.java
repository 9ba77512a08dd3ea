/*
 * Supplies the app-wide bindings for the component: platform wrappers built from the application
 * context, configuration read from assets, logging, serialization, scheduling, notification and
 * tracking. Most methods are @Singleton, so the component creates each of those once and shares
 * it. The unscoped ones (application state, internationalization, JSON parser, timer) run again
 * for every injection. Several providers take others as parameters; error handling, for example,
 * needs connectivity, logger and translation, so Dagger builds those first.
 */
package com.obreto.carsharefx.app;

import android.os.Handler;
import android.os.Looper;

import com.obreto.carsharefx.BuildConfig;
import com.obreto.carsharefx.booking.repository.JobIdRepository;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.booking.service.BookingNotificationTriggerManager;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.booking.service.CfxBookingNotificationSyncManager;
import com.obreto.carsharefx.config.AndroidInternationalization;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.GsonJsonParser;
import com.obreto.carsharefx.core.repository.JsonParser;
import com.obreto.carsharefx.core.repository.JsonSerializer;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.job.JobManager;
import com.obreto.carsharefx.tracking.service.CombinedTrackingServices;
import com.obreto.carsharefx.tracking.service.LogCatTrackingService;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.AndroidAssetManager;
import com.obreto.carsharefx.util.AndroidLocationManager;
import com.obreto.carsharefx.util.AndroidNotificationManager;
import com.obreto.carsharefx.util.AndroidPackageManager;
import com.obreto.carsharefx.util.AndroidTranslationService;
import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.BluetoothManager;
import com.obreto.carsharefx.util.BugfenderLogger;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.LogcatLogger;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.NotificationManager;
import com.obreto.carsharefx.util.NumberFormatter;
import com.obreto.carsharefx.util.PackageManager;
import com.obreto.carsharefx.util.Timer;
import com.obreto.carsharefx.util.TranslationService;
import com.obreto.carsharefx.util.Validator;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

@Module public class AppModule {

    /**
     * The single App instance the whole graph hangs off. It is passed in by whoever builds the
     * component, so the module cannot be created without it.
     */
    private final App application;

    public AppModule(App application) {
        this.application = application;
    }

    @Provides @Singleton App providesApplication() {
        return this.application;
    }

    /**
     * Unscoped, so every injection calls getApplicationState again and callers see what the
     * application holds at that moment, not a value fixed at first injection.
     */
    @Provides ApplicationState providesApplicationState(App application) {
        return application.getApplicationState();
    }

    @Provides Internationalization providesInternationalization(App application) {
        return new AndroidInternationalization(application);
    }

    @Provides @Singleton Config providesConfig(App application) {

        try {
            return Config.loadConfig(application.getAssets().open("config/config.json"));
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Cannot open config file");
        }
    }

    @Provides @Singleton ConnectivityManager providesConnectivityManager(App application) {
        return new ConnectivityManager(application.getApplicationContext());
    }

    @Provides @Singleton LocationManager providesLocationManager(App application) {
        return new AndroidLocationManager(application);
    }

    @Provides @Singleton BluetoothManager providesBluetoothManager(App application) {
        return new BluetoothManager(application.getApplicationContext());
    }

    @Provides @Singleton ErrorUtils providesErrorUtils(
            final ConnectivityManager connectivityManager,
            final Logger logger,
            final TranslationService translationService) {

        return new ErrorUtils(connectivityManager, logger, translationService);
    }

    @Provides @Singleton Validator providesValidator() {
        return new Validator();
    }

    @Provides @Named("screenSerializer") @Singleton
    Serializer providesScreenSerializer() {

        return new JsonSerializer();
    }


    @Provides @Singleton Serializer providesSerializer() {

        return new JsonSerializer();
    }

    @Provides JsonParser providesJsonParser() {
        return new GsonJsonParser();
    }

    /**
     * Not scoped, so each consumer gets its own Timer. The Handler is bound to the main looper, so
     * its posted work runs on the main thread whatever thread this provider runs on.
     */
    @Provides Timer providesTimer() {
        return new Timer(new Handler(Looper.getMainLooper()));
    }

    @Provides @Singleton AssetManager providesAssetsManager(App application, Logger logger) {
        return new AndroidAssetManager(application, application.getAssets(), logger);
    }

    @Provides @Singleton PackageManager providesPackageManager(App application) {
        return new AndroidPackageManager(application.getApplicationContext());
    }

    /**
     * Chooses the logger from the build. A non-null BUGFENDER_TOKEN selects BugfenderLogger,
     * otherwise LogcatLogger is used; as a singleton, the choice is made once and every provider
     * taking Logger gets the same instance.
     */
    @Provides @Singleton Logger providesLogger(App application) {
        if (BuildConfig.BUGFENDER_TOKEN != null)
            return new BugfenderLogger(application);

        return new LogcatLogger();
    }

    @Provides @Singleton
    @Named("mainScheduler")
    Scheduler providesMainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Provides @Singleton TranslationService providesTranslationService(App application) {
        return new AndroidTranslationService(application.getApplicationContext());
    }

    @Provides @Singleton
    NumberFormatter providesNumberFormatter() {
        return new NumberFormatter();
    }

    @Provides @Singleton
    NotificationManager providesNotificationManager(final App application, final TranslationService translationService) {
        return new AndroidNotificationManager(application.getApplicationContext(), translationService);
    }

    @Provides @Singleton
    BookingNotificationSyncManager providesBookingNotificationSyncManager(final JobManager jobManager, final JobIdRepository jobIdRepository, final Logger logger) {

        return new CfxBookingNotificationSyncManager(jobManager, jobIdRepository, logger);
    }

    @Provides @Singleton
    BookingNotificationTriggerManager providesBookingNotificationTriggerManager(
            final BookingService bookingService,
            final JobIdRepository jobIdRepository,
            final NotificationManager notificationManager,
            final BookingNotificationSyncManager bookingNotificationSyncManager,
            final Logger logger) {

        // The constructor takes jobIdRepository first and bookingService second, swapped relative
        // to this method's parameter list, so keep that order if either signature changes.
        return new BookingNotificationTriggerManager(
                jobIdRepository,
                bookingService,
                notificationManager,
                bookingNotificationSyncManager,
                logger);
    }

    /**
     * Merges a list of tracking services into one. The list is filled only when it is empty, and
     * as built here that adds a LogCatTrackingService as its sole member.
     */
    @Provides @Singleton
    TrackingService provideTrackingService(final App application) {
        final List<TrackingService> trackingServices = new ArrayList<>();
        if (trackingServices.isEmpty()) {
            trackingServices.add(new LogCatTrackingService());
        }
        return new CombinedTrackingServices(trackingServices);
    }

    /**
     * Hands out the App itself, so App must implement ApplicationPresenter and every presenter
     * consumer talks to the same application object.
     */
    @Provides @Singleton ApplicationPresenter providesApplicationPresenter(App application) {
        return application;
    }
}
