/*
 * Dagger factory that builds AuthenticationService from fourteen dependencies, each pulled from
 * its own provider and handed to ServiceModule.providesAuthenticationService. The constructor, or
 * the static create, only stores the module and the providers. get() resolves every provider on
 * each call, then the static method runs the module method and rejects a null result. The module
 * binding is unscoped and this class caches nothing, so every get() returns a new
 * CfxAuthenticationService.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository;
import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.job.JobManager;
import com.obreto.carsharefx.key.repository.KeyRepository;
import com.obreto.carsharefx.key.service.KeyService;
import com.obreto.carsharefx.tariff.service.TariffService;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.user.service.UserService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesAuthenticationServiceFactory
    implements Factory<AuthenticationService>
{
    /**
     * ServiceModule holds no fields, so any instance of it builds the same way.
     */
    private final ServiceModule module;

    /**
     * Each provider field is read only in get(), never at construction, so dependencies are
     * resolved on first use and again on every call. A scoped provider returns the same object
     * each time, and an unscoped one returns a fresh object.
     */
    private final Provider<Retrofit> retrofitProvider;

    private final Provider<SessionRepository> sessionRepositoryProvider;

    private final Provider<LoginCredentialsRepository> loginCredentialsRepositoryProvider;

    private final Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider;

    private final Provider<ErrorUtils> errorUtilsProvider;

    /**
     * When wired to ServiceModule's singleton binding, this returns the one shared CfxKeyService
     * on every call.
     */
    private final Provider<KeyService> keyServiceProvider;

    private final Provider<Logger> loggerProvider;

    /**
     * The application object must be bound in the graph for this factory to be wired, because it
     * is requested through a provider like the rest.
     */
    private final Provider<App> appProvider;

    private final Provider<JobManager> jobManagerProvider;

    private final Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider;

    private final Provider<TariffService> tariffServiceProvider;

    private final Provider<KeyRepository> keyRepositoryProvider;

    private final Provider<TrackingService> trackingServiceProvider;

    /**
     * When wired to ServiceModule's binding, this yields the UserService singleton, which is a
     * separate CfxUserService from those behind SignUpService and VouchersService.
     */
    private final Provider<UserService> userServiceProvider;

    /**
     * Stores the module and all fourteen providers without calling any of them, so building the
     * factory creates no objects and cannot fail on a dependency. A null provider only shows up as
     * a NullPointerException inside get().
     */
    public ServiceModule_ProvidesAuthenticationServiceFactory(ServiceModule module,
                                                              Provider<Retrofit> retrofitProvider,
                                                              Provider<SessionRepository> sessionRepositoryProvider,
                                                              Provider<LoginCredentialsRepository> loginCredentialsRepositoryProvider,
                                                              Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
                                                              Provider<ErrorUtils> errorUtilsProvider,
                                                              Provider<KeyService> keyServiceProvider,
                                                              Provider<Logger> loggerProvider,
                                                              Provider<App> appProvider,
                                                              Provider<JobManager> jobManagerProvider,
                                                              Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider,
                                                              Provider<TariffService> tariffServiceProvider,
                                                              Provider<KeyRepository> keyRepositoryProvider,
                                                              Provider<TrackingService> trackingServiceProvider,
                                                              Provider<UserService> userServiceProvider)
    {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.sessionRepositoryProvider = sessionRepositoryProvider;
        this.loginCredentialsRepositoryProvider = loginCredentialsRepositoryProvider;
        this.upcomingBookingsCacheProvider = upcomingBookingsCacheProvider;
        this.errorUtilsProvider = errorUtilsProvider;
        this.keyServiceProvider = keyServiceProvider;
        this.loggerProvider = loggerProvider;
        this.appProvider = appProvider;
        this.jobManagerProvider = jobManagerProvider;
        this.bookingNotificationSyncManagerProvider = bookingNotificationSyncManagerProvider;
        this.tariffServiceProvider = tariffServiceProvider;
        this.keyRepositoryProvider = keyRepositoryProvider;
        this.trackingServiceProvider = trackingServiceProvider;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public AuthenticationService get()
    {
        // Java evaluates the fourteen provider calls left to right, from retrofit to userService,
        // before the module method runs. A dependency that fails to build therefore aborts the
        // call before CfxAuthenticationService is constructed.
        return providesAuthenticationService(module, retrofitProvider.get(),
                                             sessionRepositoryProvider.get(),
                                             loginCredentialsRepositoryProvider.get(),
                                             upcomingBookingsCacheProvider.get(),
                                             errorUtilsProvider.get(),
                                             keyServiceProvider.get(),
                                             loggerProvider.get(),
                                             appProvider.get(),
                                             jobManagerProvider.get(),
                                             bookingNotificationSyncManagerProvider.get(),
                                             tariffServiceProvider.get(),
                                             keyRepositoryProvider.get(),
                                             trackingServiceProvider.get(),
                                             userServiceProvider.get());
    }

    /**
     * Calls the constructor with identical arguments. Every provider parameter has a distinct
     * generic type, so the compiler catches a misordered argument.
     */
    public static ServiceModule_ProvidesAuthenticationServiceFactory create(ServiceModule module,
                                                                            Provider<Retrofit> retrofitProvider,
                                                                            Provider<SessionRepository> sessionRepositoryProvider,
                                                                            Provider<LoginCredentialsRepository> loginCredentialsRepositoryProvider,
                                                                            Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
                                                                            Provider<ErrorUtils> errorUtilsProvider,
                                                                            Provider<KeyService> keyServiceProvider, Provider<Logger> loggerProvider,
                                                                            Provider<App> appProvider, Provider<JobManager> jobManagerProvider,
                                                                            Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider,
                                                                            Provider<TariffService> tariffServiceProvider,
                                                                            Provider<KeyRepository> keyRepositoryProvider,
                                                                            Provider<TrackingService> trackingServiceProvider,
                                                                            Provider<UserService> userServiceProvider)
    {
        return new ServiceModule_ProvidesAuthenticationServiceFactory(module, retrofitProvider,
                                                                      sessionRepositoryProvider,
                                                                      loginCredentialsRepositoryProvider,
                                                                      upcomingBookingsCacheProvider,
                                                                      errorUtilsProvider,
                                                                      keyServiceProvider,
                                                                      loggerProvider,
                                                                      appProvider,
                                                                      jobManagerProvider,
                                                                      bookingNotificationSyncManagerProvider,
                                                                      tariffServiceProvider,
                                                                      keyRepositoryProvider,
                                                                      trackingServiceProvider,
                                                                      userServiceProvider);
    }

    /**
     * Usable without a factory instance. The module method adds the io scheduler itself, so no
     * scheduler appears among these parameters.
     */
    public static AuthenticationService providesAuthenticationService(ServiceModule instance,
                                                                     Retrofit retrofit,
                                                                     SessionRepository sessionRepository,
                                                                     LoginCredentialsRepository loginCredentialsRepository,
                                                                     Cache<String, BookingData> upcomingBookingsCache,
                                                                     ErrorUtils errorUtils,
                                                                     KeyService keyService,
                                                                     Logger logger, App app,
                                                                     JobManager jobManager,
                                                                     BookingNotificationSyncManager bookingNotificationSyncManager,
                                                                     TariffService tariffService,
                                                                     KeyRepository keyRepository,
                                                                     TrackingService trackingService,
                                                                     UserService userService)
    {
        // checkNotNull throws NullPointerException carrying the given message when the module
        // method returns null, and otherwise returns its result unchanged. The current module code
        // always constructs a new object, so this enforces the non-@Nullable contract rather than
        // handling a case it produces today.
        return Preconditions.checkNotNull(instance.providesAuthenticationService(retrofit, sessionRepository,
                                                                   loginCredentialsRepository,
                                                                   upcomingBookingsCache,
                                                                   errorUtils, keyService,
                                                                   logger, app, jobManager,
                                                                   bookingNotificationSyncManager,
                                                                   tariffService, keyRepository,
                                                                   trackingService, userService),
                            "Cannot return null from a non-@Nullable @Provides method");
    }
}
