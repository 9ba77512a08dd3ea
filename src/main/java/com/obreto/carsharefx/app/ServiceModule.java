/*
 * Builds the app's networking dependency graph: three Retrofit clients and the service objects
 * that send their calls through them. The default client points at the tenant's middleware and
 * passes each request through six interceptors. The "web" client targets the configured web base
 * URL, and the "staticContent" client converts bodies to plain strings. Most services take the
 * default Retrofit, ErrorUtils, often a cache, and the RxJava io scheduler. Several services are
 * wired into each other, such as stations into booking offers, the two sub key services into
 * KeyService, and authentication into the provider service. Any component using this module also
 * gets StorageModule's bindings.
 */
package com.obreto.carsharefx.app;

import android.os.Build;

import com.activeandroid.util.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obreto.carsharefx.BuildConfig;
import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository;
import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.authentication.service.CfxAuthenticationService;
import com.obreto.carsharefx.booking.model.Booking;
import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.booking.model.UserBookings;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.booking.service.CfxBookingService;
import com.obreto.carsharefx.booking_offer.service.BookingOfferService;
import com.obreto.carsharefx.booking_offer.service.CfxBookingOfferService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.adapter.TypeAdapterFactory;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.core.service.AcceptLanguageInterceptor;
import com.obreto.carsharefx.core.service.DateService;
import com.obreto.carsharefx.core.service.DateServiceImp;
import com.obreto.carsharefx.core.service.LoggingInterceptor;
import com.obreto.carsharefx.core.service.ProviderCodeInterceptor;
import com.obreto.carsharefx.core.service.RequestIdInterceptor;
import com.obreto.carsharefx.core.service.UserAgentInterceptor;
import com.obreto.carsharefx.core.service.UserTokenInterceptor;
import com.obreto.carsharefx.countries.model.CountriesResponse;
import com.obreto.carsharefx.countries.service.CfxCountriesService;
import com.obreto.carsharefx.countries.service.CountriesService;
import com.obreto.carsharefx.job.JobManager;
import com.obreto.carsharefx.key.repository.KeyRepository;
import com.obreto.carsharefx.key.repository.OtaKeysCredentialsRepository;
import com.obreto.carsharefx.key.service.CfxKeyService;
import com.obreto.carsharefx.key.service.KeyService;
import com.obreto.carsharefx.key.service.LiberkeeKeyService;
import com.obreto.carsharefx.key.service.OtaKeysKeyService;
import com.obreto.carsharefx.key.service.SubKeyService;
import com.obreto.carsharefx.payment.service.CfxPaymentService;
import com.obreto.carsharefx.payment.service.PaymentService;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.obreto.carsharefx.provider.service.CfxProviderService;
import com.obreto.carsharefx.provider.service.ProviderService;
import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository;
import com.obreto.carsharefx.static_content.service.CfxStaticContentService;
import com.obreto.carsharefx.static_content.service.StaticContentService;
import com.obreto.carsharefx.station.model.Station;
import com.obreto.carsharefx.station.service.CfxStationService;
import com.obreto.carsharefx.station.service.StationService;
import com.obreto.carsharefx.tariff.model.BookingTariffs;
import com.obreto.carsharefx.tariff.service.CfxTariffService;
import com.obreto.carsharefx.tariff.service.TariffService;
import com.obreto.carsharefx.terms_and_conditions.service.CfxTermsAndConditionsService;
import com.obreto.carsharefx.terms_and_conditions.service.TermsAndConditionsService;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.user.model.UserProfile;
import com.obreto.carsharefx.user.service.CfxUserService;
import com.obreto.carsharefx.user.service.SignUpService;
import com.obreto.carsharefx.user.service.UserService;
import com.obreto.carsharefx.user.service.VouchersService;
import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.UriService;
import com.obreto.carsharefx.util.UriServiceImpl;
import com.obreto.carsharefx.vehicle.service.CfxVehicleService;
import com.obreto.carsharefx.vehicle.service.VehicleService;
import com.obreto.carsharefx.vehicle_pool.service.CfxVehiclePoolService;
import com.obreto.carsharefx.vehicle_pool.service.VehiclePoolService;
import com.otakeys.sdk.service.api.enumerator.Url;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.schedulers.Schedulers;

@dagger.Module(includes = StorageModule.class)
class ServiceModule {

    /**
     * Joins a base URL and a tenant into a Retrofit base URL that ends in a slash after the
     * tenant. One trailing slash is trimmed first, so "host/api/" and "host/api" both become
     * "host/api/t1/" for tenant "t1". Only one slash is stripped, so "host/api//" gives
     * "host/api//t1/". A null base URL throws NullPointerException at endsWith. The closing slash
     * matters because Retrofit rejects a base URL whose path does not end in "/".
     */
    private static String assembleUrl(String baseUrl, String tenantString) {
        baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;

        return baseUrl + "/" + tenantString + "/";
    }

    /**
     * Default, unnamed client, shared as one instance by every service that injects a plain
     * Retrofit. Connects time out after 30 seconds and reads after two minutes.
     */
    @Singleton
    @Provides
    Retrofit providesRetrofit(Internationalization internationalization, Logger logger, SessionRepository sessionRepository, ProviderRepository providerRepository, Config config) {

        // OkHttp runs application interceptors in the order they are added, each passing its
        // possibly changed request to the next. LoggingInterceptor therefore sees what the
        // request-id, user-token and user-agent interceptors did, but not what the language and
        // provider-code interceptors do after it.
        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new RequestIdInterceptor())
                .addInterceptor(new UserTokenInterceptor(sessionRepository))
                .addInterceptor(new UserAgentInterceptor("1.123", "production", String.valueOf(452), "sampletenant", Build.VERSION.RELEASE))
                .addInterceptor(new LoggingInterceptor(logger, "MIDDLEWARE"))
                .addInterceptor(new AcceptLanguageInterceptor(internationalization))
                .addInterceptor(new ProviderCodeInterceptor(providerRepository, config))
                .build();

        // Dates in middleware JSON use the pattern yyyy-MM-dd HH:mm:ss. The web client's Gson
        // registers the same TypeAdapterFactory but sets no pattern, so Date values there use
        // Gson's default format instead.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new TypeAdapterFactory())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // The setting carsharefx.middleware.url (a full base URL, tenant included) points the app at another middleware.
        final String url = System.getProperty("carsharefx.middleware.url", assembleUrl("https://carsharing-api.example/", "sampletenant"));
        // The override is not passed through assembleUrl, so it must already end in "/" or the
        // Retrofit builder below throws. Whichever URL wins is handed to the logger under the key
        // MIDDLEWARE URL.
        logger.setDeviceString("MIDDLEWARE URL", url);

        // baseUrl throws IllegalArgumentException for an unparsable URL or one whose path lacks a
        // trailing slash, which fails this singleton and everything that depends on it. The RxJava
        // call adapter lets service interfaces return Observables.
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Named("web")
    @Singleton
    @Provides
    Retrofit providesWebRetrofit(Internationalization internationalization, Logger logger, Config config) {

        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor(logger, "WEB"))
                .addInterceptor(new UserAgentInterceptor("1.123", "production", String.valueOf(452), "sampletenant", Build.VERSION.RELEASE))
                .addInterceptor(new AcceptLanguageInterceptor(internationalization))
                .build();

        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new TypeAdapterFactory())
                .create();

        // Base URL and tenant are read from Config once, when this singleton is created, so later
        // changes in Config do not reach this client.
        final String url = assembleUrl(config.getWeb().getBaseUrl(), config.getTenant());
        logger.setDeviceString("WEB URL", url);

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Used by providesStaticContentService. ScalarsConverterFactory converts bodies to String and
     * primitives rather than JSON objects. The base URL is a fixed literal with no tenant segment,
     * and there are no session or provider-code interceptors.
     */
    @Named("staticContent")
    @Singleton
    @Provides
    Retrofit providesStaticContentRetrofit(Internationalization internationalization, Logger logger) {

        final OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(2, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor(logger, "STATIC_CONTENT"))
                .addInterceptor(new UserAgentInterceptor("1.123", "production", String.valueOf(452), "sampletenant", Build.VERSION.RELEASE))
                .addInterceptor(new AcceptLanguageInterceptor(internationalization))
                .build();

        return new Retrofit.Builder()
                .baseUrl("https://example.com")
                .client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    AuthenticationService providesAuthenticationService(Retrofit retrofit, SessionRepository sessionRepository, LoginCredentialsRepository loginCredentialsRepository, @Named("upcomingBookingsCache") Cache<String, BookingData> upcomingBookingsCache, ErrorUtils errorUtils, KeyService keyService, Logger logger, App app, JobManager jobManager, BookingNotificationSyncManager bookingNotificationSyncManager, TariffService tariffService, KeyRepository keyRepository, TrackingService trackingService, UserService userService) {
        return new CfxAuthenticationService(retrofit, sessionRepository, loginCredentialsRepository, upcomingBookingsCache, errorUtils, keyService, logger, app, jobManager, Schedulers.io(), bookingNotificationSyncManager, tariffService, keyRepository, trackingService, userService);
    }

    /**
     * The UserBookings and Booking caches are resolved by their generic types alone, while the
     * upcoming-bookings cache needs its qualifier. The constructor takes upcomingBookingsCache
     * before bookingNotificationSyncManager, the reverse of this method's parameter order.
     */
    @Provides
    BookingService providesBookingService(Retrofit retrofit, SessionRepository sessionRepository, StationService stationService, ErrorUtils errorUtils, Cache<String, UserBookings> userBookingsCache, Cache<String, Booking> bookingCache, BookingNotificationSyncManager bookingNotificationSyncManager, @Named("upcomingBookingsCache") Cache<String, BookingData> upcomingBookingsCache, Logger logger) {
        return new CfxBookingService(retrofit, sessionRepository, stationService, errorUtils, userBookingsCache, bookingCache, upcomingBookingsCache, bookingNotificationSyncManager, logger, Schedulers.io());
    }

    @Provides
    StationService providesStationService(Retrofit retrofit, ErrorUtils errorUtils, Cache<String, Station> stationCache) {
        return new CfxStationService(retrofit, errorUtils, stationCache);
    }

    @Named("OtaKeysKeyService")
    @Singleton
    @Provides
    SubKeyService providesOtaKeysKeyService(App app, ErrorUtils errorUtils, OtaKeysCredentialsRepository otaKeysCredentialsRepository, KeyRepository keyRepository, Logger logger) {
        // The environment is mapped from the build-time BuildConfig.KEY_SERVICE_ENV once, when
        // this singleton is built. The lambda applies that environment, records its name with the
        // logger and turns off ActiveAndroid's Log. It is handed to OtaKeysKeyService, which
        // decides when to run it.
        Url url = OtaKeysKeyService.Companion.mapEnvironment(BuildConfig.KEY_SERVICE_ENV);
        return new OtaKeysKeyService(app, service -> {
            service.configureEnvironment(url);
            logger.setDeviceString("OTA KEYS ENVIRONMENT", url.name());
            Log.setEnabled(false);
        }, otaKeysCredentialsRepository, keyRepository, logger, errorUtils);
    }

    @Named("LiberkeeKeyService")
    @Singleton
    @Provides
    SubKeyService providesLiberkeeKeyService(App app, KeyRepository keyRepository, Logger logger) {
        return new LiberkeeKeyService(app, keyRepository, logger);
    }

    @Singleton
    @Provides
    KeyService providesKeyService(Retrofit retrofit, @Named("OtaKeysKeyService") SubKeyService otaKeysKeyService, @Named("LiberkeeKeyService") SubKeyService liberkeeKeyService, KeyRepository keyRepository, ErrorUtils errorUtils) {
        return new CfxKeyService(retrofit, keyRepository, errorUtils, otaKeysKeyService, liberkeeKeyService);
    }

    @Singleton
    @Provides
    BookingOfferService providesBookingOfferService(Retrofit retrofit, ErrorUtils errorUtils, StationService stationService) {
        return new CfxBookingOfferService(retrofit, Schedulers.io(), errorUtils, stationService);
    }

    /**
     * UserService, SignUpService and VouchersService each build their own CfxUserService from
     * identical arguments. The three interfaces are therefore backed by three separate singleton
     * objects, and state held inside one CfxUserService is not seen by the others, apart from
     * anything kept in the injected objects.
     */
    @Singleton
    @Provides
    UserService providesUserService(Retrofit retrofit, SessionRepository sessionRepository, ErrorUtils errorUtils, Logger logger, Cache<String, UserProfile> userProfileCache, ConnectivityManager connectivityManager) {
        return new CfxUserService(retrofit, Schedulers.io(), sessionRepository, errorUtils, logger, userProfileCache, connectivityManager);
    }

    @Singleton
    @Provides
    SignUpService providesSignUpService(Retrofit retrofit, SessionRepository sessionRepository, ErrorUtils errorUtils, Logger logger, Cache<String, UserProfile> userProfileCache, ConnectivityManager connectivityManager) {
        return new CfxUserService(retrofit, Schedulers.io(), sessionRepository, errorUtils, logger, userProfileCache, connectivityManager);
    }

    @Singleton
    @Provides
    VouchersService providesVouchersService(Retrofit retrofit, SessionRepository sessionRepository, ErrorUtils errorUtils, Logger logger, Cache<String, UserProfile> userProfileCache, ConnectivityManager connectivityManager) {
        return new CfxUserService(retrofit, Schedulers.io(), sessionRepository, errorUtils, logger, userProfileCache, connectivityManager);
    }

    @Singleton
    @Provides
    CountriesService providesCountriesService(Retrofit retrofit, ErrorUtils errorUtils, Cache<String, CountriesResponse> countriesCache) {
        return new CfxCountriesService(retrofit, Schedulers.io(), errorUtils, countriesCache);
    }

    @Singleton
    @Provides
    TariffService providesTariffService(Retrofit retrofit, ErrorUtils errorUtils, Cache<String, BookingTariffs> bookingTariffsCache) {
        return new CfxTariffService(retrofit, Schedulers.io(), errorUtils, bookingTariffsCache);
    }

    /**
     * DateService and UriService take no dependencies and are plain singletons.
     */
    @Singleton
    @Provides
    DateService provideDateService() {
        return new DateServiceImp();
    }

    @Singleton
    @Provides
    UriService providesUriService() {
        return new UriServiceImpl();
    }
    /**
     * Uses the default middleware Retrofit, not the staticContent client. It shares
     * StaticContentCacheRepository with providesStaticContentService.
     */
    @Singleton
    @Provides
    TermsAndConditionsService providesTermsAndConditionsService(Retrofit retrofit, ErrorUtils errorUtils, StaticContentCacheRepository staticContentCacheRepository) {
        return new CfxTermsAndConditionsService(retrofit, Schedulers.io(), errorUtils, staticContentCacheRepository);
    }

    @Singleton
    @Provides
    PaymentService providesPaymentService(Retrofit retrofit, ErrorUtils errorUtils) {
        return new CfxPaymentService(retrofit, Schedulers.io(), errorUtils);
    }

    @Singleton
    @Provides
    VehicleService providesVehicleService(Retrofit retrofit, ErrorUtils errorUtils) {
        return new CfxVehicleService(retrofit, Schedulers.io(), errorUtils);
    }

    @Singleton
    @Provides
    VehiclePoolService providesVehiclePoolService(Retrofit retrofit, ErrorUtils errorUtils) {
        return new CfxVehiclePoolService(retrofit, Schedulers.io(), errorUtils);
    }

    /**
     * AuthenticationService is unscoped, so this singleton keeps the one instance built for it
     * when it was created. It also takes the ApplicationPresenter from the graph.
     */
    @Singleton
    @Provides
    ProviderService providesProviderService(Retrofit retrofit, ErrorUtils errorUtils, Logger logger, ConnectivityManager connectivityManager, ProviderRepository providerRepository, AuthenticationService authenticationService, ApplicationPresenter applicationPresenter) {
        return new CfxProviderService(retrofit, Schedulers.io(), errorUtils, logger, connectivityManager, providerRepository, authenticationService, applicationPresenter);
    }

    /**
     * The only consumer here of the staticContent client. It combines that client with assets,
     * config, connectivity, language, the provider repository, the static-content cache and the
     * unnamed UriService.
     */
    @Singleton
    @Provides
    StaticContentService providesStaticContentService(AssetManager assetManager, Config config, ConnectivityManager connectivityManager, Internationalization internationalization, ProviderRepository providerRepository, @Named("staticContent") Retrofit staticContentRetrofit, StaticContentCacheRepository staticContentCacheRepository, UriService uriService) {
        return new CfxStaticContentService(assetManager, config, connectivityManager, internationalization, Schedulers.io(), providerRepository, staticContentRetrofit, staticContentCacheRepository, uriService);
    }
}
