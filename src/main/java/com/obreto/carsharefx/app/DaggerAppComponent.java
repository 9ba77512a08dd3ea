/*
 * Builds and holds the app's object graph. A Builder collects four modules, and the constructor
 * wires one Provider per dependency in initialize. The inject methods then hand those objects to
 * activities, fragments, the App and one background job. Providers wrapped in DoubleCheck create
 * their object on the first get() and return that same object for the life of this component. The
 * other providers and the private get helpers build a new object on every call, and every
 * presenter is built fresh for each injection. The activity subcomponent and the job subcomponent
 * read the outer providers, so initialize must finish before any inject call; the constructor
 * ensures this.
 */
package com.obreto.carsharefx.app;

import androidx.work.ListenableWorker;

import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository;
import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.booking.model.Booking;
import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.booking.model.UserBookings;
import com.obreto.carsharefx.booking.repository.JobIdRepository;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.booking.service.BookingNotificationTriggerManager;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.booking_offer.service.BookingOfferService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.core.service.DateService;
import com.obreto.carsharefx.countries.model.CountriesResponse;
import com.obreto.carsharefx.countries.service.CountriesService;
import com.obreto.carsharefx.job.BookingNotificationJob;
import com.obreto.carsharefx.job.BookingNotificationJob_MembersInjector;
import com.obreto.carsharefx.job.JobManager;
import com.obreto.carsharefx.job.LogoutJob;
import com.obreto.carsharefx.job.LogoutJob_Factory_Factory;
import com.obreto.carsharefx.job.UserFeedbackJob;
import com.obreto.carsharefx.job.UserFeedbackJob_Factory_Factory;
import com.obreto.carsharefx.job.jetpack.JetpackChildWorkerFactory;
import com.obreto.carsharefx.job.jetpack.JetpackWorkerFactory;
import com.obreto.carsharefx.key.repository.KeyRepository;
import com.obreto.carsharefx.key.repository.OtaKeysCredentialsRepository;
import com.obreto.carsharefx.key.service.KeyService;
import com.obreto.carsharefx.key.service.SubKeyService;
import com.obreto.carsharefx.payment.service.CreditCardServiceFactory;
import com.obreto.carsharefx.payment.service.PaymentService;
import com.obreto.carsharefx.presentation.booking.BookingActivity;
import com.obreto.carsharefx.presentation.booking.BookingActivity_MembersInjector;
import com.obreto.carsharefx.presentation.booking.BookingPresenter;
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationActivity;
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationActivity_MembersInjector;
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationPresenter;
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferActivity;
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferActivity_MembersInjector;
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferPresenter;
import com.obreto.carsharefx.presentation.booking_offers.BookingOffersFragment;
import com.obreto.carsharefx.presentation.booking_offers.BookingOffersFragment_MembersInjector;
import com.obreto.carsharefx.presentation.booking_offers.BookingOffersPresenter;
import com.obreto.carsharefx.presentation.booking_overview.BookingOverviewFragment;
import com.obreto.carsharefx.presentation.booking_overview.BookingOverviewFragment_MembersInjector;
import com.obreto.carsharefx.presentation.booking_overview.BookingOverviewPresenter;
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessActivity;
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessActivity_MembersInjector;
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessPresenter;
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessActivity;
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessActivity_MembersInjector;
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessPresenter;
import com.obreto.carsharefx.presentation.core.BaseFragment;
import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.presentation.core.MainActivity;
import com.obreto.carsharefx.presentation.core.MainActivityPresenter;
import com.obreto.carsharefx.presentation.core.MainActivity_MembersInjector;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment_MembersInjector;
import com.obreto.carsharefx.presentation.core.WebViewFragment;
import com.obreto.carsharefx.presentation.core.WebViewFragment_MembersInjector;
import com.obreto.carsharefx.presentation.date_time_picker.DateTimePickerActivity;
import com.obreto.carsharefx.presentation.date_time_picker.DateTimePickerActivity_MembersInjector;
import com.obreto.carsharefx.presentation.date_time_picker.DateTimePickerPresenter;
import com.obreto.carsharefx.presentation.in_app_sign_up.DriversLicenseFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up.DriversLicenseFragment_MembersInjector;
import com.obreto.carsharefx.presentation.in_app_sign_up.InAppSignUpActivity;
import com.obreto.carsharefx.presentation.in_app_sign_up.InAppSignUpActivity_MembersInjector;
import com.obreto.carsharefx.presentation.in_app_sign_up.InAppSignUpPresenter;
import com.obreto.carsharefx.presentation.in_app_sign_up.PaymentMethodFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up.PaymentMethodFragment_MembersInjector;
import com.obreto.carsharefx.presentation.in_app_sign_up.PersonalDataFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up.PersonalDataFragment_MembersInjector;
import com.obreto.carsharefx.presentation.in_app_sign_up.SetupAndConsentFragment;
import com.obreto.carsharefx.presentation.in_app_sign_up.SetupAndConsentFragment_MembersInjector;
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessActivity;
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessActivity_MembersInjector;
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessPresenter;
import com.obreto.carsharefx.presentation.info.InfoFragment;
import com.obreto.carsharefx.presentation.info.InfoFragment_MembersInjector;
import com.obreto.carsharefx.presentation.info.InfoPresenter;
import com.obreto.carsharefx.presentation.info.StaticContentActivity;
import com.obreto.carsharefx.presentation.info.StaticContentActivity_MembersInjector;
import com.obreto.carsharefx.presentation.info.StaticContentPresenter;
import com.obreto.carsharefx.presentation.login.LoginFragment;
import com.obreto.carsharefx.presentation.login.LoginFragment_MembersInjector;
import com.obreto.carsharefx.presentation.login.LoginPresenter;
import com.obreto.carsharefx.presentation.map.MapFragment;
import com.obreto.carsharefx.presentation.map.MapFragment_MembersInjector;
import com.obreto.carsharefx.presentation.map.MapPresenter;
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressActivity;
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressActivity_MembersInjector;
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressesPresenter;
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodActivity;
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodActivity_MembersInjector;
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodPresenter;
import com.obreto.carsharefx.presentation.profile_billing_addresses.BillingAddressesActivity;
import com.obreto.carsharefx.presentation.profile_billing_addresses.BillingAddressesActivity_MembersInjector;
import com.obreto.carsharefx.presentation.profile_billing_addresses.BillingAddressesPresenter;
import com.obreto.carsharefx.presentation.profile_drivers_license.DriversLicenseActivity;
import com.obreto.carsharefx.presentation.profile_drivers_license.DriversLicenseActivity_MembersInjector;
import com.obreto.carsharefx.presentation.profile_drivers_license.DriversLicensePresenter;
import com.obreto.carsharefx.presentation.profile_edit.ProfileEditActivity;
import com.obreto.carsharefx.presentation.profile_edit.ProfileEditActivity_MembersInjector;
import com.obreto.carsharefx.presentation.profile_edit.ProfileEditPresenter;
import com.obreto.carsharefx.presentation.profile_overview.ProfileOverviewFragment;
import com.obreto.carsharefx.presentation.profile_overview.ProfileOverviewFragment_MembersInjector;
import com.obreto.carsharefx.presentation.profile_overview.ProfileOverviewPresenter;
import com.obreto.carsharefx.presentation.profile_payment_methods.PaymentMethodsActivity;
import com.obreto.carsharefx.presentation.profile_payment_methods.PaymentMethodsActivity_MembersInjector;
import com.obreto.carsharefx.presentation.profile_payment_methods.PaymentMethodsPresenter;
import com.obreto.carsharefx.presentation.search.SearchFragment;
import com.obreto.carsharefx.presentation.search.SearchFragment_MembersInjector;
import com.obreto.carsharefx.presentation.stripe.AddStripeCreditCardActivity;
import com.obreto.carsharefx.presentation.stripe.AddStripeCreditCardActivity_MembersInjector;
import com.obreto.carsharefx.presentation.stripe.ConfirmPaymentActivity;
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsActivity;
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsActivity_MembersInjector;
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsPresenter;
import com.obreto.carsharefx.presentation.welcome.WelcomeFragment;
import com.obreto.carsharefx.presentation.welcome.WelcomeFragment_MembersInjector;
import com.obreto.carsharefx.presentation.welcome.WelcomePresenter;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.obreto.carsharefx.provider.service.ProviderService;
import com.obreto.carsharefx.static_content.model.StaticContentItem;
import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository;
import com.obreto.carsharefx.static_content.service.StaticContentService;
import com.obreto.carsharefx.station.model.Station;
import com.obreto.carsharefx.station.service.StationService;
import com.obreto.carsharefx.tariff.model.BookingTariffs;
import com.obreto.carsharefx.tariff.service.TariffService;
import com.obreto.carsharefx.terms_and_conditions.service.TermsAndConditionsService;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.user.model.UserProfile;
import com.obreto.carsharefx.user.service.SignUpService;
import com.obreto.carsharefx.user.service.UserService;
import com.obreto.carsharefx.user.service.VouchersService;
import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.NotificationManager;
import com.obreto.carsharefx.util.NumberFormatter;
import com.obreto.carsharefx.util.PackageManager;
import com.obreto.carsharefx.util.PermissionManager;
import com.obreto.carsharefx.util.SharingService;
import com.obreto.carsharefx.util.TranslationService;
import com.obreto.carsharefx.util.UriService;
import com.obreto.carsharefx.vehicle.service.VehicleService;
import com.obreto.carsharefx.vehicle_pool.service.VehiclePoolService;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

import rx.Scheduler;

/**
 * All state lives in the three module fields and the Provider fields. The constructor sets them
 * once, and afterwards the inject methods only read them. Two components built from separate
 * Builder calls share no singletons, because each has its own DoubleCheck providers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept as a field because some objects come from direct module calls at injection time:
   * getInternationalization, and the JsonParser and Timer given to InfoFragment,
   * CheckInSuccessActivity and BookingOffersFragment. Each such call runs the module method again.
   */
  private final AppModule appModule;

  /**
   * Kept for getKeyRepository and getProviderRepository, which call storage module methods
   * directly on every call. Each caller therefore gets its own repository object rather than a
   * shared one.
   */
  private final StorageModule storageModule;

  /**
   * Kept for getAuthenticationService, getStationService and getBookingService, which call service
   * module methods directly. JobsModule is only needed while initialize runs, so the constructor
   * keeps no field for it.
   */
  private final ServiceModule serviceModule;

  /**
   * Scoped with DoubleCheck, so AuthenticationService, the booking notification sync manager and
   * CheckInSuccessPresenter all receive the same JobManager object.
   */
  private Provider<JobManager> provideCFXJobManagerProvider;

  private Provider<BookingNotificationSyncManager> providesBookingNotificationSyncManagerProvider;

  private Provider<BookingNotificationTriggerManager> providesBookingNotificationTriggerManagerProvider;

  private Provider<BookingService> providesBookingServiceProvider;

  private Provider<DateService> provideDateServiceProvider;

  private Provider<TrackingService> provideTrackingServiceProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() asks the storage module again. The sync manager and
   * the trigger manager therefore each hold a separate JobIdRepository object.
   */
  private Provider<JobIdRepository> providesJobIdRepoProvider;

  private Provider<Scheduler> providesMainSchedulerProvider;

  private Provider<StationService> providesStationServiceProvider;

  /**
   * Assigned first in initialize, because most of the other factories take it as an argument and
   * capture the field's value when they are created.
   */
  private Provider<App> providesApplicationProvider;

  private Provider<ApplicationPresenter> providesApplicationPresenterProvider;

  private Provider<AssetManager> providesAssetsManagerProvider;

  private Provider<AuthenticationService> providesAuthenticationServiceProvider;

  /**
   * Each Cache provider below is a DoubleCheck singleton. Every service that takes the same cache
   * type shares one cache object; for example, booking services and MainActivityPresenter all see
   * the same upcoming-bookings cache.
   */
  private Provider<Cache<String, Booking>> providesBookingCacheProvider;

  private Provider<BookingOfferService> providesBookingOfferServiceProvider;

  private Provider<Cache<String, UserBookings>> providesBookingResponseCacheProvider;

  private Provider<Cache<String, BookingTariffs>> providesBookingTariffsTariffsCacheProvider;

  private Provider<Config> providesConfigProvider;

  private Provider<ConnectivityManager> providesConnectivityManagerProvider;

  private Provider<Cache<String, CountriesResponse>> providesCountriesResponseCacheProvider;

  private Provider<CountriesService> providesCountriesServiceProvider;

  private Provider<ErrorUtils> providesErrorUtilsProvider;

  /**
   * Not wrapped in DoubleCheck. Each get() builds a new Internationalization from the App,
   * including the calls made by the Retrofit and static content factories.
   */
  private Provider<Internationalization> providesInternationalizationProvider;

  private Provider<KeyRepository> providesKeyRepoProvider;

  private Provider<KeyService> providesKeyServiceProvider;

  private Provider<LocationManager> providesLocationManagerProvider;

  private Provider<Logger> providesLoggerProvider;

  private Provider<LoginCredentialsRepository> providesLoginCredentialsRepoProvider;

  private Provider<NotificationManager> providesNotificationManagerProvider;

  private Provider<NumberFormatter> providesNumberFormatterProvider;

  private Provider<OtaKeysCredentialsRepository> providesOtaKeysCredentialsRepoProvider;

  private Provider<PackageManager> providesPackageManagerProvider;

  private Provider<PaymentService> providesPaymentServiceProvider;

  private Provider<ProviderRepository> providesProviderRepoProvider;

  private Provider<ProviderService> providesProviderServiceProvider;

  /**
   * The main Retrofit instance. It is built from internationalization, logger, session repo,
   * provider repo and config, and most network services receive it.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  /**
   * A separate Serializer from providesSerializerProvider, also a singleton. The
   * ObservableWebViewFragment and WebViewFragment members receive this one, while each screen's
   * own serializer member receives the other.
   */
  private Provider<Serializer> providesScreenSerializerProvider;

  private Provider<Serializer> providesSerializerProvider;

  private Provider<SessionRepository> providesSessionRepoProvider;

  private Provider<Cache<String, StaticContentItem>> providesStaticContentCacheProvider;

  private Provider<StaticContentCacheRepository> providesStaticContentCacheRepoProvider;

  private Provider<SignUpService> providesSignUpServiceProvider;

  /**
   * A second Retrofit built only from internationalization and logger. Only the static content
   * service receives it; it never reaches services that take the main Retrofit.
   */
  private Provider<Retrofit> providesStaticContentRetrofitProvider;

  private Provider<StaticContentService> providesStaticContentServiceProvider;

  private Provider<Cache<String, Station>> providesStationCacheProvider;

  private Provider<TermsAndConditionsService> providesTermsAndConditionsServiceProvider;

  private Provider<TariffService> providesTariffServiceProvider;

  private Provider<Cache<String, UserProfile>> providesUserProfileCacheProvider;

  private Provider<UserService> providesUserServiceProvider;

  private Provider<VehiclePoolService> providesVehiclePoolServiceProvider;

  private Provider<VehicleService> providesVehicleServiceProvider;

  private Provider<Cache<String, BookingData>> providesUpcomingBookingsCacheProvider;

  private Provider<VouchersService> providesVouchersServiceProvider;

  /**
   * This and providesOtaKeysKeyServiceProvider are two SubKeyService singletons of the same type.
   * Both are passed into the KeyService factory, so KeyService holds one of each.
   */
  private Provider<SubKeyService> providesLiberkeeKeyServiceProvider;

  private Provider<SubKeyService> providesOtaKeysKeyServiceProvider;

  private Provider<TranslationService> providesTranslationServiceProvider;

  private Provider<UriService> providesUriServiceProvider;

  /**
   * Listed under LogoutJob.class in the worker factory map. Its factory pulls from the unscoped
   * authentication service provider and the logger singleton.
   */
  private Provider<LogoutJob.Factory> logoutJobFactoryProvider;

  private Provider<UserFeedbackJob.Factory> userFeedbackJobFactoryProvider;

  /**
   * Returns a new BookingNotificationJobSubcomponentFactory on every get(). It is reached only
   * through the DispatchingAndroidInjector built for the App.
   */
  private Provider<JobsModule_JobReceiverModule_ContributesBookingNotificationJob.BookingNotificationJobSubcomponent.Factory> bookingNotificationJobSubcomponentFactoryProvider;

  /**
   * Only the Builder calls this. The module fields are set before initialize, so the get helpers
   * can use them as soon as any inject method runs.
   */
  private DaggerAppComponent(AppModule appModuleParam,
      ServiceModule serviceModuleParam, StorageModule storageModuleParam, JobsModule jobsModuleParam) {
    this.appModule = appModuleParam;
    this.storageModule = storageModuleParam;
    this.serviceModule = serviceModuleParam;
    initialize(appModuleParam, serviceModuleParam, storageModuleParam, jobsModuleParam);

  }

  /**
   * Entry point for callers. Only appModule is required before build; the other three modules fall
   * back to new default instances.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Calls the module method directly each time, so each call returns a fresh Internationalization
   * built from the App singleton. Fragments that inject several members call it once per member
   * that needs it.
   */
  private Internationalization getInternationalization() {
    return AppModule_ProvidesInternationalizationFactory.providesInternationalization(appModule, providesApplicationProvider.get());
  }

  /**
   * Builds a new KeyRepository on every call from the App and the general Serializer. Only
   * getAuthenticationService uses it; the KeyService and sub-key singletons use
   * providesKeyRepoProvider instead.
   */
  private KeyRepository getKeyRepository() {
    return StorageModule_ProvidesKeyRepoFactory.providesKeyRepo(storageModule, providesApplicationProvider.get(), providesSerializerProvider.get());
  }

  /**
   * Creates a new AuthenticationService on every call from fifteen dependencies. All of them are
   * singletons except the fresh KeyRepository. For example, injectLoginFragment calls this twice,
   * once for the fragment member and once inside getLoginPresenter, which yields two distinct
   * services.
   */
  private AuthenticationService getAuthenticationService() {
    return ServiceModule_ProvidesAuthenticationServiceFactory.providesAuthenticationService(serviceModule, providesRetrofitProvider.get(), providesSessionRepoProvider.get(), providesLoginCredentialsRepoProvider.get(), providesUpcomingBookingsCacheProvider.get(), providesErrorUtilsProvider.get(), providesKeyServiceProvider.get(), providesLoggerProvider.get(), providesApplicationProvider.get(), provideCFXJobManagerProvider.get(), providesBookingNotificationSyncManagerProvider.get(), providesTariffServiceProvider.get(), getKeyRepository(), provideTrackingServiceProvider.get(), providesUserServiceProvider.get());
  }

  /**
   * Each LoginPresenter gets its own AuthenticationService from getAuthenticationService. Its
   * scheduler, credentials repo, config, asset manager and tracking service are the shared
   * singletons.
   */
  private LoginPresenter getLoginPresenter() {
    return new LoginPresenter(providesMainSchedulerProvider.get(), providesLoginCredentialsRepoProvider.get(),getAuthenticationService(),providesConfigProvider.get(), providesAssetsManagerProvider.get(), provideTrackingServiceProvider.get());
  }

  /**
   * MainActivityPresenter shares the upcoming-bookings cache singleton with AuthenticationService
   * and every BookingService. A booking written there through one of them is visible here.
   */
  private MainActivityPresenter getMainActivityPresenter() {
    return new MainActivityPresenter(providesMainSchedulerProvider.get(), providesApplicationPresenterProvider.get(), providesConfigProvider.get(), providesUpcomingBookingsCacheProvider.get(), providesStaticContentServiceProvider.get());
  }

  /**
   * Fresh per call. The App, WelcomePresenter, InfoPresenter and InAppSignUpPresenter each receive
   * their own ProviderRepository object, all built from the same App and Serializer singletons.
   */
  private ProviderRepository getProviderRepository() {
    return StorageModule_ProvidesProviderRepoFactory.providesProviderRepo(storageModule, providesApplicationProvider.get(), providesSerializerProvider.get());
  }

  /**
   * Receives the ProviderService singleton, which holds a ProviderRepository of its own. It also
   * receives a separate fresh repository from getProviderRepository.
   */
  private WelcomePresenter getWelcomePresenter() {
    return new WelcomePresenter(providesMainSchedulerProvider.get(), providesAssetsManagerProvider.get(), providesConfigProvider.get(), providesProviderServiceProvider.get(),getProviderRepository());
  }

  /**
   * Builds a new StationService per call. They all share the station cache singleton, so a station
   * cached through one service is in the cache read by the others.
   */
  private StationService getStationService() {
    return ServiceModule_ProvidesStationServiceFactory.providesStationService(serviceModule, providesRetrofitProvider.get(), providesErrorUtilsProvider.get(), providesStationCacheProvider.get());
  }

  /**
   * Creates a new BookingService per call, with a new StationService inside it. The two booking
   * caches, the upcoming-bookings cache and the sync manager passed in are singletons shared with
   * other users.
   */
  private BookingService getBookingService() {
    return ServiceModule_ProvidesBookingServiceFactory.providesBookingService(serviceModule, providesRetrofitProvider.get(), providesSessionRepoProvider.get(), getStationService(), providesErrorUtilsProvider.get(), providesBookingResponseCacheProvider.get(), providesBookingCacheProvider.get(), providesBookingNotificationSyncManagerProvider.get(), providesUpcomingBookingsCacheProvider.get(), providesLoggerProvider.get());
  }

  /**
   * Each BookingOverviewPresenter gets its own BookingService from getBookingService. The
   * upcoming-bookings cache it reads is the shared singleton.
   */
  private BookingOverviewPresenter getBookingOverviewPresenter() {
    return new BookingOverviewPresenter(getBookingService(), providesUpcomingBookingsCacheProvider.get(), providesAssetsManagerProvider.get(), providesMainSchedulerProvider.get(), providesNumberFormatterProvider.get());
  }

  /**
   * Every argument here comes from a DoubleCheck provider. Each BookingOfferPresenter therefore
   * differs from the others only in its own identity, not in the services it holds.
   */
  private BookingOfferPresenter getBookingOfferPresenter() {
    return new BookingOfferPresenter(providesMainSchedulerProvider.get(), providesConfigProvider.get(), providesBookingOfferServiceProvider.get(), providesPackageManagerProvider.get(), providesLocationManagerProvider.get(), providesApplicationPresenterProvider.get(), providesNumberFormatterProvider.get(), provideTrackingServiceProvider.get());
  }

  /**
   * Maps each worker class to the provider of its child factory; there are two entries, so the
   * builder is sized to 2. The raw Provider casts are needed because the fields are typed to
   * LogoutJob.Factory and UserFeedbackJob.Factory, while the map value is
   * Provider<JetpackChildWorkerFactory>. A new map is built per call, but it holds the same
   * provider objects.
   */
  private Map<Class<? extends ListenableWorker>, Provider<JetpackChildWorkerFactory>> getMapOfClassOfAndProviderOfJetpackChildWorkerFactory() {
    return MapBuilder.<Class<? extends ListenableWorker>, Provider<JetpackChildWorkerFactory>>newMapBuilder(2).put(LogoutJob.class, (Provider) logoutJobFactoryProvider).put(UserFeedbackJob.class, (Provider) userFeedbackJobFactoryProvider).build();
  }

  /**
   * Wraps the worker class map built just above. It is injected only into the App, so the App
   * holds the only JetpackWorkerFactory this component creates.
   */
  private JetpackWorkerFactory getJetpackWorkerFactory() {
    return new JetpackWorkerFactory(getMapOfClassOfAndProviderOfJetpackChildWorkerFactory());
  }

  /**
   * Holds exactly one immutable entry, BookingNotificationJob.class. The raw cast adapts the
   * subcomponent factory provider to the map's value type.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(BookingNotificationJob.class, (Provider) bookingNotificationJobSubcomponentFactoryProvider);
  }

  /**
   * Its second, string-keyed map is empty, so lookups go only by the instance's class. An instance
   * of BookingNotificationJob finds its factory. An instance of any other class finds none.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Gets a fresh Internationalization and a fresh ProviderRepository on each call, plus the
   * ApplicationPresenter singleton.
   */
  private InfoPresenter getInfoPresenter() {
    return new InfoPresenter(providesMainSchedulerProvider.get(), providesConfigProvider.get(), getInternationalization(), providesApplicationPresenterProvider.get(), getProviderRepository());
  }

  /**
   * Takes only the scheduler and the static content service singleton. That service in turn holds
   * the static content Retrofit, cache repo and URI service.
   */
  private StaticContentPresenter getStaticContentPresenter() {
    return new StaticContentPresenter(providesMainSchedulerProvider.get(), providesStaticContentServiceProvider.get());
  }

  /**
   * Twelve arguments; only the StationService is fresh here. The BookingOfferService singleton
   * holds its own StationService, taken from the unscoped station provider when that singleton was
   * first built.
   */
  private BookingOffersPresenter getBookingOffersPresenter() {
    return new BookingOffersPresenter(providesBookingOfferServiceProvider.get(), getStationService(), providesConfigProvider.get(), providesLocationManagerProvider.get(), providesMainSchedulerProvider.get(), providesApplicationPresenterProvider.get(), providesSessionRepoProvider.get(), providesAssetsManagerProvider.get(), providesTariffServiceProvider.get(), providesNumberFormatterProvider.get(), provideTrackingServiceProvider.get(), provideDateServiceProvider.get());
  }

  /**
   * The BookingService passed in is fresh. The JobManager, logger, config and number formatter are
   * the shared singletons.
   */
  private CheckInSuccessPresenter getCheckInSuccessPresenter() {
    return new CheckInSuccessPresenter(providesMainSchedulerProvider.get(), getBookingService(), providesConfigProvider.get(), provideCFXJobManagerProvider.get(), providesLoggerProvider.get(), providesNumberFormatterProvider.get());
  }

  /**
   * Gets a new AuthenticationService. The user, vehicle pool and vouchers services it receives are
   * singletons shared with other presenters.
   */
  private ProfileOverviewPresenter getProfileOverviewPresenter() {
    return new ProfileOverviewPresenter(providesMainSchedulerProvider.get(), providesUserServiceProvider.get(), getAuthenticationService(), providesVehiclePoolServiceProvider.get(), providesVouchersServiceProvider.get(), providesNumberFormatterProvider.get());
  }

  /**
   * Pairs a fresh AuthenticationService with the UserService and CountriesService singletons. The
   * countries service reads the countries response cache singleton.
   */
  private ProfileEditPresenter getProfileEditPresenter() {
    return new ProfileEditPresenter(providesMainSchedulerProvider.get(), providesUserServiceProvider.get(), getAuthenticationService(), providesCountriesServiceProvider.get());
  }

  /**
   * Needs only the scheduler and the UserService singleton.
   */
  private BillingAddressesPresenter getBillingAddressesPresenter() {
    return new BillingAddressesPresenter(providesMainSchedulerProvider.get(), providesUserServiceProvider.get());
  }

  /**
   * Uses the same CountriesService singleton as ProfileEditPresenter, so both screens read one
   * countries cache.
   */
  private AddBillingAddressesPresenter getAddBillingAddressesPresenter() {
    return new AddBillingAddressesPresenter(providesMainSchedulerProvider.get(), providesUserServiceProvider.get(), providesCountriesServiceProvider.get());
  }

  private PaymentMethodsPresenter getPaymentMethodsPresenter() {
    return new PaymentMethodsPresenter(providesMainSchedulerProvider.get(), providesUserServiceProvider.get());
  }

  /**
   * Shares the sync manager singleton with every BookingService, so all of them schedule through
   * the same object.
   */
  private BookingConfirmationPresenter getBookingConfirmationPresenter() {
    return new BookingConfirmationPresenter(providesMainSchedulerProvider.get(), getBookingService(), providesBookingNotificationSyncManagerProvider.get(), providesUserServiceProvider.get(), provideTrackingServiceProvider.get(), providesNumberFormatterProvider.get(), providesConfigProvider.get());
  }

  /**
   * Its only dependency is the main scheduler.
   */
  private InAppSignUpSuccessPresenter getInAppSignUpSuccessPresenter() {
    return new InAppSignUpSuccessPresenter(providesMainSchedulerProvider.get());
  }

  /**
   * The PackageManager singleton passed here is the same one BookingOfferActivity and
   * ProfileEditActivity receive.
   */
  private DriversLicensePresenter getDriversLicensePresenter() {
    return new DriversLicensePresenter(providesMainSchedulerProvider.get(), providesUserServiceProvider.get(), providesPackageManagerProvider.get());
  }

  /**
   * Gets a fresh Internationalization. The terms service singleton reads the static content cache
   * repo singleton.
   */
  private TermsAndConditionsPresenter getTermsAndConditionsPresenter() {
    return new TermsAndConditionsPresenter(providesMainSchedulerProvider.get(), providesTermsAndConditionsServiceProvider.get(), getInternationalization());
  }

  /**
   * The DateService is a singleton shared with BookingOffersPresenter and BookingPresenter.
   */
  private DateTimePickerPresenter getDateTimePickerPresenter() {
    return new DateTimePickerPresenter(providesMainSchedulerProvider.get(), providesConfigProvider.get(), providesVehicleServiceProvider.get(), provideDateServiceProvider.get());
  }

  /**
   * Only wires providers; DoubleCheck creates nothing until the first get(), so no service is
   * built here. Order matters because each create() captures the current value of the provider
   * fields it is given. A provider must therefore be assigned before any later line passes it on,
   * or that line would capture null.
   */
  private void initialize(final AppModule appModuleParam, final ServiceModule serviceModuleParam,
      final StorageModule storageModuleParam, final JobsModule jobsModuleParam) {
    // Comes first because almost every later factory takes the App provider.
    this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));
    this.provideTrackingServiceProvider = DoubleCheck.provider(AppModule_ProvideTrackingServiceFactory.create(appModuleParam, providesApplicationProvider));
    this.providesScreenSerializerProvider = DoubleCheck.provider(AppModule_ProvidesScreenSerializerFactory.create(appModuleParam));
    this.providesLoggerProvider = DoubleCheck.provider(AppModule_ProvidesLoggerFactory.create(appModuleParam, providesApplicationProvider));
    this.providesConnectivityManagerProvider = DoubleCheck.provider(AppModule_ProvidesConnectivityManagerFactory.create(appModuleParam, providesApplicationProvider));
    this.providesTranslationServiceProvider = DoubleCheck.provider(AppModule_ProvidesTranslationServiceFactory.create(appModuleParam, providesApplicationProvider));
    // ErrorUtils needs the connectivity manager, logger and translation service, all assigned just
    // above.
    this.providesErrorUtilsProvider = DoubleCheck.provider(AppModule_ProvidesErrorUtilsFactory.create(appModuleParam, providesConnectivityManagerProvider, providesLoggerProvider, providesTranslationServiceProvider));
    // Left unscoped, so both Retrofit singletons capture a provider that builds a new
    // Internationalization on each get().
    this.providesInternationalizationProvider = AppModule_ProvidesInternationalizationFactory.create(appModuleParam, providesApplicationProvider);
    this.providesSerializerProvider = DoubleCheck.provider(AppModule_ProvidesSerializerFactory.create(appModuleParam));
    this.providesSessionRepoProvider = DoubleCheck.provider(StorageModule_ProvidesSessionRepoFactory.create(storageModuleParam, providesApplicationProvider, providesSerializerProvider));
    // Unscoped. Retrofit, the static content cache repo, the static content service and the
    // provider service each obtain their own ProviderRepository through it.
    this.providesProviderRepoProvider = StorageModule_ProvidesProviderRepoFactory.create(storageModuleParam, providesApplicationProvider, providesSerializerProvider);
    this.providesConfigProvider = DoubleCheck.provider(AppModule_ProvidesConfigFactory.create(appModuleParam, providesApplicationProvider));
    // Must follow the session repo, provider repo, config and logger, since it captures all of
    // them.
    this.providesRetrofitProvider = DoubleCheck.provider(ServiceModule_ProvidesRetrofitFactory.create(serviceModuleParam, providesInternationalizationProvider, providesLoggerProvider, providesSessionRepoProvider, providesProviderRepoProvider, providesConfigProvider));
    this.providesLoginCredentialsRepoProvider = DoubleCheck.provider(StorageModule_ProvidesLoginCredentialsRepoFactory.create(storageModuleParam, providesApplicationProvider, providesSerializerProvider));
    this.providesUpcomingBookingsCacheProvider = DoubleCheck.provider(StorageModule_ProvidesUpcomingBookingsCacheFactory.create(storageModuleParam, providesApplicationProvider));
    // This and the next line are unscoped repositories. The OtaKeys and Liberkee sub-key services
    // and KeyService each get separate objects from them.
    this.providesOtaKeysCredentialsRepoProvider = StorageModule_ProvidesOtaKeysCredentialsRepoFactory.create(storageModuleParam, providesApplicationProvider, providesSerializerProvider);
    this.providesKeyRepoProvider = StorageModule_ProvidesKeyRepoFactory.create(storageModuleParam, providesApplicationProvider, providesSerializerProvider);
    // The two SubKeyService singletons are wired before KeyService, because the KeyService factory
    // captures both providers.
    this.providesOtaKeysKeyServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesOtaKeysKeyServiceFactory.create(serviceModuleParam, providesApplicationProvider, providesErrorUtilsProvider, providesOtaKeysCredentialsRepoProvider, providesKeyRepoProvider, providesLoggerProvider));
    this.providesLiberkeeKeyServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesLiberkeeKeyServiceFactory.create(serviceModuleParam, providesApplicationProvider, providesKeyRepoProvider, providesLoggerProvider));
    this.providesKeyServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesKeyServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesOtaKeysKeyServiceProvider, providesLiberkeeKeyServiceProvider, providesKeyRepoProvider, providesErrorUtilsProvider));
    // Uses jobsModuleParam; this is the only place the JobsModule is read.
    this.provideCFXJobManagerProvider = DoubleCheck.provider(JobsModule_ProvideCFXJobManagerFactory.create(jobsModuleParam, providesApplicationProvider));
    this.providesJobIdRepoProvider = StorageModule_ProvidesJobIdRepoFactory.create(storageModuleParam, providesApplicationProvider, providesSerializerProvider);
    // Needs the job manager and job id repo providers assigned just above.
    this.providesBookingNotificationSyncManagerProvider = DoubleCheck.provider(AppModule_ProvidesBookingNotificationSyncManagerFactory.create(appModuleParam, provideCFXJobManagerProvider, providesJobIdRepoProvider, providesLoggerProvider));
    this.providesBookingTariffsTariffsCacheProvider = DoubleCheck.provider(StorageModule_ProvidesBookingTariffsTariffsCacheFactory.create(storageModuleParam));
    // The tariffs cache is wired on the previous line so this factory captures a non-null
    // provider.
    this.providesTariffServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesTariffServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider, providesBookingTariffsTariffsCacheProvider));
    this.providesUserProfileCacheProvider = DoubleCheck.provider(StorageModule_ProvidesUserProfileCacheFactory.create(storageModuleParam));
    // Wired before AuthenticationService, because the authentication factory takes the UserService
    // provider.
    this.providesUserServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesUserServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesSessionRepoProvider, providesErrorUtilsProvider, providesLoggerProvider, providesUserProfileCacheProvider, providesConnectivityManagerProvider));
    this.providesMainSchedulerProvider = DoubleCheck.provider(AppModule_ProvidesMainSchedulerFactory.create(appModuleParam));
    this.providesAssetsManagerProvider = DoubleCheck.provider(AppModule_ProvidesAssetsManagerFactory.create(appModuleParam, providesApplicationProvider, providesLoggerProvider));
    this.providesPackageManagerProvider = DoubleCheck.provider(AppModule_ProvidesPackageManagerFactory.create(appModuleParam, providesApplicationProvider));
    this.providesApplicationPresenterProvider = DoubleCheck.provider(AppModule_ProvidesApplicationPresenterFactory.create(appModuleParam, providesApplicationProvider));
    // The static content Retrofit is built separately from the main one and takes only
    // internationalization and the logger.
    this.providesStaticContentRetrofitProvider = DoubleCheck.provider(ServiceModule_ProvidesStaticContentRetrofitFactory.create(serviceModuleParam, providesInternationalizationProvider, providesLoggerProvider));
    this.providesStaticContentCacheProvider = DoubleCheck.provider(StorageModule_ProvidesStaticContentCacheFactory.create(storageModuleParam, providesApplicationProvider));
    this.providesStaticContentCacheRepoProvider = DoubleCheck.provider(StorageModule_ProvidesStaticContentCacheRepoFactory.create(storageModuleParam, providesStaticContentCacheProvider, providesProviderRepoProvider));
    this.providesUriServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesUriServiceFactory.create(serviceModuleParam));
    // Takes eight providers, each assigned on an earlier line. Moving this line up would capture
    // null for any of them not yet set.
    this.providesStaticContentServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesStaticContentServiceFactory.create(serviceModuleParam, providesAssetsManagerProvider, providesConfigProvider, providesConnectivityManagerProvider, providesInternationalizationProvider, providesProviderRepoProvider, providesStaticContentRetrofitProvider, providesStaticContentCacheRepoProvider, providesUriServiceProvider));
    // Unscoped and takes the same dependencies as getAuthenticationService, except that it passes
    // the key repo provider instead of a directly built KeyRepository. The provider service and
    // the logout job factory read it.
    this.providesAuthenticationServiceProvider = ServiceModule_ProvidesAuthenticationServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesSessionRepoProvider, providesLoginCredentialsRepoProvider, providesUpcomingBookingsCacheProvider, providesErrorUtilsProvider, providesKeyServiceProvider, providesLoggerProvider, providesApplicationProvider, provideCFXJobManagerProvider, providesBookingNotificationSyncManagerProvider, providesTariffServiceProvider, providesKeyRepoProvider, provideTrackingServiceProvider, providesUserServiceProvider);
    // A singleton built from the unscoped authentication provider, so it holds whichever
    // AuthenticationService its factory obtains when it is first created.
    this.providesProviderServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesProviderServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider, providesLoggerProvider, providesConnectivityManagerProvider, providesProviderRepoProvider, providesAuthenticationServiceProvider, providesApplicationPresenterProvider));
    this.providesStationCacheProvider = DoubleCheck.provider(StorageModule_ProvidesStationCacheFactory.create(storageModuleParam));
    this.providesBookingResponseCacheProvider = DoubleCheck.provider(StorageModule_ProvidesBookingResponseCacheFactory.create(storageModuleParam));
    this.providesBookingCacheProvider = DoubleCheck.provider(StorageModule_ProvidesBookingCacheFactory.create(storageModuleParam));
    this.providesNumberFormatterProvider = DoubleCheck.provider(AppModule_ProvidesNumberFormatterFactory.create(appModuleParam));
    // Unscoped. The BookingOfferService singleton on the next line captures it, along with the
    // booking service provider further down.
    this.providesStationServiceProvider = ServiceModule_ProvidesStationServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider, providesStationCacheProvider);
    this.providesBookingOfferServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesBookingOfferServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider, providesStationServiceProvider));
    this.providesLocationManagerProvider = DoubleCheck.provider(AppModule_ProvidesLocationManagerFactory.create(appModuleParam, providesApplicationProvider));
    // The LogoutJob factory provider captures the unscoped authentication provider and the logger
    // singleton.
    this.logoutJobFactoryProvider = LogoutJob_Factory_Factory.create(providesAuthenticationServiceProvider, providesLoggerProvider);
    // Unscoped, with the same arguments as getBookingService. It is used by the user feedback job
    // factory and the trigger manager singleton, so it must come before both.
    this.providesBookingServiceProvider = ServiceModule_ProvidesBookingServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesSessionRepoProvider, providesStationServiceProvider, providesErrorUtilsProvider, providesBookingResponseCacheProvider, providesBookingCacheProvider, providesBookingNotificationSyncManagerProvider, providesUpcomingBookingsCacheProvider, providesLoggerProvider);
    this.userFeedbackJobFactoryProvider = UserFeedbackJob_Factory_Factory.create(providesBookingServiceProvider, providesLoggerProvider);
    // Returns a new factory object on every get(). The factory itself keeps no state, so separate
    // instances behave alike.
    this.bookingNotificationJobSubcomponentFactoryProvider = new Provider<JobsModule_JobReceiverModule_ContributesBookingNotificationJob.BookingNotificationJobSubcomponent.Factory>() {
      @Override
      public JobsModule_JobReceiverModule_ContributesBookingNotificationJob.BookingNotificationJobSubcomponent.Factory get() {
        return new BookingNotificationJobSubcomponentFactory();
      }
    };
    // The date service factory takes no providers, so its position only needs to precede the
    // presenters that call get() on it later.
    this.provideDateServiceProvider = DoubleCheck.provider(ServiceModule_ProvideDateServiceFactory.create(serviceModuleParam));
    this.providesVehiclePoolServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesVehiclePoolServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider));
    // Vouchers service takes the same provider list as the user service, so both share the session
    // repo, user profile cache and connectivity manager singletons.
    this.providesVouchersServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesVouchersServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesSessionRepoProvider, providesErrorUtilsProvider, providesLoggerProvider, providesUserProfileCacheProvider, providesConnectivityManagerProvider));
    this.providesCountriesResponseCacheProvider = DoubleCheck.provider(StorageModule_ProvidesCountriesResponseCacheFactory.create(storageModuleParam));
    this.providesCountriesServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesCountriesServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider, providesCountriesResponseCacheProvider));
    this.providesTermsAndConditionsServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesTermsAndConditionsServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider, providesStaticContentCacheRepoProvider));
    this.providesPaymentServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesPaymentServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider));
    this.providesVehicleServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesVehicleServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesErrorUtilsProvider));
    // Sign-up service takes the same dependencies as the user and vouchers services.
    this.providesSignUpServiceProvider = DoubleCheck.provider(ServiceModule_ProvidesSignUpServiceFactory.create(serviceModuleParam, providesRetrofitProvider, providesSessionRepoProvider, providesErrorUtilsProvider, providesLoggerProvider, providesUserProfileCacheProvider, providesConnectivityManagerProvider));
    this.providesNotificationManagerProvider = DoubleCheck.provider(AppModule_ProvidesNotificationManagerFactory.create(appModuleParam, providesApplicationProvider, providesTranslationServiceProvider));
    // Must come last, because it captures the booking service, job id repo, notification manager
    // and sync manager providers, all assigned earlier.
    this.providesBookingNotificationTriggerManagerProvider = DoubleCheck.provider(AppModule_ProvidesBookingNotificationTriggerManagerFactory.create(appModuleParam, providesBookingServiceProvider, providesJobIdRepoProvider, providesNotificationManagerProvider, providesBookingNotificationSyncManagerProvider, providesLoggerProvider));
  }

  /**
   * Each public inject overload forwards to a private injectX method. That method sets the members
   * and returns the same instance, and the return value is dropped here.
   */
  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(LoginFragment loginFragment) {
    injectLoginFragment(loginFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(WelcomeFragment welcomeFragment) {
    injectWelcomeFragment(welcomeFragment);
  }

  @Override
  public void inject(BookingOverviewFragment bookingOverviewFragment) {
    injectBookingOverviewFragment(bookingOverviewFragment);
  }

  @Override
  public void inject(WebViewFragment webViewFragment) {
    injectWebViewFragment(webViewFragment);
  }

  @Override
  public void inject(ObservableWebViewFragment observableWebViewFragment) {
    injectObservableWebViewFragment(observableWebViewFragment);
  }

  @Override
  public void inject(BookingOfferActivity bookingOfferActivity) {
    injectBookingOfferActivity(bookingOfferActivity);
  }

  @Override
  public void inject(App androidApplication) {
    injectApp(androidApplication);
  }

  @Override
  public void inject(InfoFragment infoFragment) {
    injectInfoFragment(infoFragment);
  }

  @Override
  public void inject(StaticContentActivity staticContentActivity) {
    injectStaticContentActivity(staticContentActivity);
  }

  @Override
  public void inject(BookingOffersFragment bookingOffersFragment) {
    injectBookingOffersFragment(bookingOffersFragment);
  }

  @Override
  public void inject(CheckInSuccessActivity checkInSuccessActivity) {
    injectCheckInSuccessActivity(checkInSuccessActivity);
  }

  @Override
  public void inject(ProfileOverviewFragment profileOverviewFragment) {
    injectProfileOverviewFragment(profileOverviewFragment);
  }

  @Override
  public void inject(ProfileEditActivity profileEditActivity) {
    injectProfileEditActivity(profileEditActivity);
  }

  @Override
  public void inject(BillingAddressesActivity billingAddressesActivity) {
    injectBillingAddressesActivity(billingAddressesActivity);
  }

  @Override
  public void inject(AddBillingAddressActivity addBillingAddressActivity) {
    injectAddBillingAddressActivity(addBillingAddressActivity);
  }

  @Override
  public void inject(PaymentMethodsActivity paymentMethodsActivity) {
    injectPaymentMethodsActivity(paymentMethodsActivity);
  }

  @Override
  public void inject(BookingConfirmationActivity bookingConfirmationActivity) {
    injectBookingConfirmationActivity(bookingConfirmationActivity);
  }

  @Override
  public void inject(SetupAndConsentFragment setupAndConsentFragment) {
    injectSetupAndConsentFragment(setupAndConsentFragment);
  }

  @Override
  public void inject(PersonalDataFragment personalDataFragment) {
    injectPersonalDataFragment(personalDataFragment);
  }

  @Override
  public void inject(PaymentMethodFragment paymentMethodFragment) {
    injectPaymentMethodFragment(paymentMethodFragment);
  }

  @Override
  public void inject(DriversLicenseFragment driversLicenseFragment) {
    injectDriversLicenseFragment(driversLicenseFragment);
  }

  @Override
  public void inject(InAppSignUpSuccessActivity inAppSignUpSuccessActivity) {
    injectInAppSignUpSuccessActivity(inAppSignUpSuccessActivity);
  }

  @Override
  public void inject(DriversLicenseActivity driversLicenseActivity) {
    injectDriversLicenseActivity(driversLicenseActivity);
  }

  @Override
  public void inject(TermsAndConditionsActivity termsAndConditionsActivity) {
    injectTermsAndConditionsActivity(termsAndConditionsActivity);
  }

  @Override
  public void inject(AddStripeCreditCardActivity addStripeCreditCardActivity) {
    injectAddStripeCreditCardActivity(addStripeCreditCardActivity);
  }

  @Override
  public void inject(ConfirmPaymentActivity confirmPaymentActivity) {
    // No members to inject.
  }

  @Override
  public void inject(DateTimePickerActivity dateTimePickerActivity) {
    injectDateTimePickerActivity(dateTimePickerActivity);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);
  }

  /**
   * A null module throws NullPointerException before anything is built. Each call returns a new
   * subcomponent whose three DoubleCheck providers are shared only within that subcomponent.
   */
  @Override
  public ActivitySubcomponent newActivitySubcomponent(ActivityModule module) {
    Preconditions.checkNotNull(module);
    return new ActivitySubcomponentImpl(module);
  }

  /**
   * A plain BaseFragment receives only the TrackingService singleton.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    return instance;
  }

  /**
   * Members are set from the base class outward: BaseFragment, then ObservableWebViewFragment,
   * then LoginFragment. The fragment ends up holding both Serializer singletons, the screen one
   * and the general one. It also holds two distinct AuthenticationService objects, one directly
   * and one inside its presenter.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    LoginFragment_MembersInjector.injectPresenter(instance, getLoginPresenter());
    LoginFragment_MembersInjector.injectPackageManager(instance, providesPackageManagerProvider.get());
    LoginFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * The MainActivityPresenter is built fresh; the ErrorUtils singleton is shared with the other
   * screens.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectPresenter(instance, getMainActivityPresenter());
    MainActivity_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    return instance;
  }

  /**
   * Follows the same ObservableWebViewFragment member sequence as LoginFragment, then adds its
   * presenter and the general Serializer.
   */
  private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    WelcomeFragment_MembersInjector.injectPresenter(instance, getWelcomePresenter());
    WelcomeFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Its presenter holds a fresh BookingService, while the fragment's own AuthenticationService is
   * a separate fresh object.
   */
  private BookingOverviewFragment injectBookingOverviewFragment(BookingOverviewFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    BookingOverviewFragment_MembersInjector.injectPresenter(instance, getBookingOverviewPresenter());
    BookingOverviewFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * WebViewFragment has its own members injector, but it sets the same five members with the same
   * sources as ObservableWebViewFragment.
   */
  private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    WebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    WebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    WebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    WebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    WebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    return instance;
  }

  /**
   * Sets only the base and ObservableWebViewFragment members; the subclasses above repeat this
   * block before adding their own.
   */
  private ObservableWebViewFragment injectObservableWebViewFragment(ObservableWebViewFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    return instance;
  }

  /**
   * The LocationManager singleton goes to both this activity and its presenter, so both hold the
   * same object.
   */
  private BookingOfferActivity injectBookingOfferActivity(BookingOfferActivity instance) {
    BookingOfferActivity_MembersInjector.injectPresenter(instance, getBookingOfferPresenter());
    BookingOfferActivity_MembersInjector.injectLocationManager(instance, providesLocationManagerProvider.get());
    BookingOfferActivity_MembersInjector.injectPackageManager(instance, providesPackageManagerProvider.get());
    BookingOfferActivity_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * The App gets the session repo singleton, the worker factory with its two-entry map, the
   * injector that knows only BookingNotificationJob, and a fresh ProviderRepository.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectSessionRepository(instance, providesSessionRepoProvider.get());
    App_MembersInjector.injectWorkerFactory(instance, getJetpackWorkerFactory());
    App_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    App_MembersInjector.injectProviderRepository(instance, getProviderRepository());
    return instance;
  }

  /**
   * Gets a new JsonParser from the app module on each injection, not from a provider.
   */
  private InfoFragment injectInfoFragment(InfoFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    InfoFragment_MembersInjector.injectPresenter(instance, getInfoPresenter());
    InfoFragment_MembersInjector.injectJsonParser(instance, AppModule_ProvidesJsonParserFactory.providesJsonParser(appModule));
    return instance;
  }

  /**
   * Only the presenter is injected; everything else the presenter needs comes from singletons.
   */
  private StaticContentActivity injectStaticContentActivity(StaticContentActivity instance) {
    StaticContentActivity_MembersInjector.injectPresenter(instance, getStaticContentPresenter());
    return instance;
  }

  /**
   * Gets a new Timer from the app module on each injection, so two fragment instances never share
   * a timer.
   */
  private BookingOffersFragment injectBookingOffersFragment(BookingOffersFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    BookingOffersFragment_MembersInjector.injectCurrentTimeTimer(instance, AppModule_ProvidesTimerFactory.providesTimer(appModule));
    BookingOffersFragment_MembersInjector.injectPresenter(instance, getBookingOffersPresenter());
    BookingOffersFragment_MembersInjector.injectLocationManager(instance, providesLocationManagerProvider.get());
    BookingOffersFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Gets a new JsonParser from the app module on each injection, as InfoFragment does.
   */
  private CheckInSuccessActivity injectCheckInSuccessActivity(CheckInSuccessActivity instance) {
    CheckInSuccessActivity_MembersInjector.injectPresenter(instance, getCheckInSuccessPresenter());
    CheckInSuccessActivity_MembersInjector.injectJsonParser(instance, AppModule_ProvidesJsonParserFactory.providesJsonParser(appModule));
    return instance;
  }

  /**
   * ErrorUtils is set twice, once as the ObservableWebViewFragment member and once as the
   * fragment's own, and both receive the same singleton object.
   */
  private ProfileOverviewFragment injectProfileOverviewFragment(ProfileOverviewFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    ProfileOverviewFragment_MembersInjector.injectPresenter(instance, getProfileOverviewPresenter());
    ProfileOverviewFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    ProfileOverviewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    return instance;
  }

  /**
   * Both the presenter and the activity get services from singletons, except the presenter's fresh
   * AuthenticationService.
   */
  private ProfileEditActivity injectProfileEditActivity(ProfileEditActivity instance) {
    ProfileEditActivity_MembersInjector.injectPresenter(instance, getProfileEditPresenter());
    ProfileEditActivity_MembersInjector.injectPackageManager(instance, providesPackageManagerProvider.get());
    ProfileEditActivity_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ProfileEditActivity_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * The billing address activity receives its presenter and the general Serializer.
   */
  private BillingAddressesActivity injectBillingAddressesActivity(BillingAddressesActivity instance) {
    BillingAddressesActivity_MembersInjector.injectPresenter(instance, getBillingAddressesPresenter());
    BillingAddressesActivity_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Its presenter reads the countries service singleton.
   */
  private AddBillingAddressActivity injectAddBillingAddressActivity(AddBillingAddressActivity instance) {
    AddBillingAddressActivity_MembersInjector.injectPresenter(instance, getAddBillingAddressesPresenter());
    AddBillingAddressActivity_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Only the presenter is injected.
   */
  private PaymentMethodsActivity injectPaymentMethodsActivity(PaymentMethodsActivity instance) {
    PaymentMethodsActivity_MembersInjector.injectPresenter(instance, getPaymentMethodsPresenter());
    return instance;
  }

  /**
   * Receives the general Serializer and a presenter holding a fresh BookingService.
   */
  private BookingConfirmationActivity injectBookingConfirmationActivity(
      BookingConfirmationActivity instance) {
    BookingConfirmationActivity_MembersInjector.injectPresenter(instance, getBookingConfirmationPresenter());
    BookingConfirmationActivity_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Each sign-up fragment here receives only the base and ObservableWebViewFragment members plus
   * the general Serializer, with no presenter.
   */
  private SetupAndConsentFragment injectSetupAndConsentFragment(SetupAndConsentFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    SetupAndConsentFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Same member set as SetupAndConsentFragment.
   */
  private PersonalDataFragment injectPersonalDataFragment(PersonalDataFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    PersonalDataFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Same member set as SetupAndConsentFragment.
   */
  private PaymentMethodFragment injectPaymentMethodFragment(PaymentMethodFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    PaymentMethodFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Same member set as SetupAndConsentFragment.
   */
  private DriversLicenseFragment injectDriversLicenseFragment(DriversLicenseFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, providesScreenSerializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, getInternationalization());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
    DriversLicenseFragment_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
    return instance;
  }

  /**
   * Injects a presenter that takes only the scheduler.
   */
  private InAppSignUpSuccessActivity injectInAppSignUpSuccessActivity(
      InAppSignUpSuccessActivity instance) {
    InAppSignUpSuccessActivity_MembersInjector.injectPresenter(instance, getInAppSignUpSuccessPresenter());
    return instance;
  }

  /**
   * Injects a presenter built from the scheduler, user service and package manager singletons.
   */
  private DriversLicenseActivity injectDriversLicenseActivity(DriversLicenseActivity instance) {
    DriversLicenseActivity_MembersInjector.injectPresenter(instance, getDriversLicensePresenter());
    return instance;
  }

  /**
   * Gets a presenter holding a fresh Internationalization.
   */
  private TermsAndConditionsActivity injectTermsAndConditionsActivity(
      TermsAndConditionsActivity instance) {
    TermsAndConditionsActivity_MembersInjector.injectPresenter(instance, getTermsAndConditionsPresenter());
    return instance;
  }

  /**
   * Has no presenter. The PaymentService singleton given here is the same one the activity
   * subcomponent passes into its credit card service factory.
   */
  private AddStripeCreditCardActivity injectAddStripeCreditCardActivity(
      AddStripeCreditCardActivity instance) {
    AddStripeCreditCardActivity_MembersInjector.injectPaymentService(instance, providesPaymentServiceProvider.get());
    AddStripeCreditCardActivity_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    AddStripeCreditCardActivity_MembersInjector.injectConnectivityManager(instance, providesConnectivityManagerProvider.get());
    return instance;
  }

  /**
   * The tracker is the same TrackingService singleton that BaseFragment members receive.
   */
  private DateTimePickerActivity injectDateTimePickerActivity(DateTimePickerActivity instance) {
    DateTimePickerActivity_MembersInjector.injectPresenter(instance, getDateTimePickerPresenter());
    DateTimePickerActivity_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
    DateTimePickerActivity_MembersInjector.injectTracker(instance, provideTrackingServiceProvider.get());
    return instance;
  }

  /**
   * Sets only the BaseFragment member and the Config singleton; none of the
   * ObservableWebViewFragment members.
   */
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
    SearchFragment_MembersInjector.injectConfig(instance, providesConfigProvider.get());
    return instance;
  }

  /**
   * Each setter rejects null at once with NullPointerException. Calling a setter twice keeps the
   * last module passed.
   */
  public static final class Builder {
    private AppModule appModule;

    private ServiceModule serviceModule;

    private StorageModule storageModule;

    private JobsModule jobsModule;

    private Builder() {
    }

    /**
     * This and the next three setters return the same Builder so that calls can be chained.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder jobsModule(JobsModule jobsModule) {
      this.jobsModule = Preconditions.checkNotNull(jobsModule);
      return this;
    }

    /**
     * Without appModule, checkBuilderRequirement throws IllegalStateException. For example,
     * builder().appModule(m).build() uses new ServiceModule, StorageModule and JobsModule objects.
     * Those defaults are written back into the builder, so a second build on the same builder
     * reuses the same default modules but gets new providers.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (jobsModule == null) {
        this.jobsModule = new JobsModule();
      }
      return new DaggerAppComponent(appModule, serviceModule, storageModule, jobsModule);
    }
  }

  /**
   * An inner class, so it reads the outer component's providers directly. Its own three providers
   * are DoubleCheck-scoped per subcomponent, so each newActivitySubcomponent call gets new
   * sharing, credit card and permission objects.
   */
  private final class ActivitySubcomponentImpl implements ActivitySubcomponent {
    private Provider<SharingService> providesAndroidSharingServiceProvider;

    private Provider<CreditCardServiceFactory> providesCreditCardServiceFactoryProvider;

    private Provider<PermissionManager> providesPermissionManagerProvider;

    /**
     * Wires this subcomponent's own providers before any inject call can reach the presenter
     * helpers.
     */
    private ActivitySubcomponentImpl(ActivityModule activityModuleParam) {

      initialize(activityModuleParam);

    }

    /**
     * The sharing service is this subcomponent's singleton; every other argument is an outer
     * singleton.
     */
    private BookingSuccessPresenter getBookingSuccessPresenter() {
      return new BookingSuccessPresenter(providesMainSchedulerProvider.get(), providesAndroidSharingServiceProvider.get(), providesAssetsManagerProvider.get(), providesConfigProvider.get(), providesLoggerProvider.get(), providesNumberFormatterProvider.get());
    }

    /**
     * Gets a fresh BookingService, while the KeyService, sync manager and caches are outer
     * singletons. The credit card factory is this subcomponent's own singleton.
     */
    private BookingPresenter getBookingPresenter() {
      return new BookingPresenter(getBookingService(), providesKeyServiceProvider.get(), providesLocationManagerProvider.get(), providesPackageManagerProvider.get(), providesUpcomingBookingsCacheProvider.get(), providesConfigProvider.get(), providesMainSchedulerProvider.get(), providesNumberFormatterProvider.get(), provideDateServiceProvider.get(), providesBookingNotificationSyncManagerProvider.get(), provideTrackingServiceProvider.get(), providesTranslationServiceProvider.get(), providesCreditCardServiceFactoryProvider.get());
    }

    /**
     * Gets a fresh StationService from the outer helper and the permission manager scoped to this
     * subcomponent.
     */
    private MapPresenter getMapPresenter() {
      return new MapPresenter(providesMainSchedulerProvider.get(), getStationService(), providesPermissionManagerProvider.get(), providesLocationManagerProvider.get(), providesConfigProvider.get());
    }

    /**
     * Takes eleven arguments, including a fresh Internationalization and ProviderRepository. The
     * credit card factory is shared with AddPaymentMethodPresenter within this subcomponent.
     */
    private InAppSignUpPresenter getInAppSignUpPresenter() {
      return new InAppSignUpPresenter(providesMainSchedulerProvider.get(), providesCountriesServiceProvider.get(), providesSignUpServiceProvider.get(), providesConfigProvider.get(), providesVehiclePoolServiceProvider.get(), provideTrackingServiceProvider.get(), providesCreditCardServiceFactoryProvider.get(), providesTermsAndConditionsServiceProvider.get(), getInternationalization(), getProviderRepository(), providesProviderServiceProvider.get());
    }

    /**
     * Within one subcomponent, this presenter and InAppSignUpPresenter receive the same credit
     * card factory object.
     */
    private AddPaymentMethodPresenter getAddPaymentMethodPresenter() {
      return new AddPaymentMethodPresenter(providesMainSchedulerProvider.get(), providesSignUpServiceProvider.get(), providesUserServiceProvider.get(), providesCreditCardServiceFactoryProvider.get());
    }

    /**
     * The sharing service captures the outer logger provider, and the credit card factory captures
     * the outer payment service provider.
     */
    private void initialize(final ActivityModule activityModuleParam) {
      this.providesAndroidSharingServiceProvider = DoubleCheck.provider(ActivityModule_ProvidesAndroidSharingServiceFactory.create(activityModuleParam, providesLoggerProvider));
      this.providesCreditCardServiceFactoryProvider = DoubleCheck.provider(ActivityModule_ProvidesCreditCardServiceFactoryFactory.create(activityModuleParam, providesPaymentServiceProvider));
      this.providesPermissionManagerProvider = DoubleCheck.provider(ActivityModule_ProvidesPermissionManagerFactory.create(activityModuleParam));
    }

    /**
     * Each overload forwards to a private injectX that uses this subcomponent's providers as well
     * as the outer ones.
     */
    @Override
    public void inject(BookingSuccessActivity bookingSuccessActivity) {
      injectBookingSuccessActivity(bookingSuccessActivity);
    }

    @Override
    public void inject(BookingActivity bookingActivity) {
      injectBookingActivity(bookingActivity);
    }

    @Override
    public void inject(MapFragment mapFragment) {
      injectMapFragment(mapFragment);
    }

    @Override
    public void inject(InAppSignUpActivity inAppSignUpActivity) {
      injectInAppSignUpActivity(inAppSignUpActivity);
    }

    @Override
    public void inject(AddPaymentMethodActivity addPaymentMethodActivity) {
      injectAddPaymentMethodActivity(addPaymentMethodActivity);
    }

    /**
     * Only the presenter is injected.
     */
    private BookingSuccessActivity injectBookingSuccessActivity(BookingSuccessActivity instance) {
      BookingSuccessActivity_MembersInjector.injectPresenter(instance, getBookingSuccessPresenter());
      return instance;
    }

    /**
     * Calls the outer getAuthenticationService, so the activity gets a new AuthenticationService
     * separate from any other screen's.
     */
    private BookingActivity injectBookingActivity(BookingActivity instance) {
      BookingActivity_MembersInjector.injectPresenter(instance, getBookingPresenter());
      BookingActivity_MembersInjector.injectLocationManager(instance, providesLocationManagerProvider.get());
      BookingActivity_MembersInjector.injectConfig(instance, providesConfigProvider.get());
      BookingActivity_MembersInjector.injectPackageManager(instance, providesPackageManagerProvider.get());
      BookingActivity_MembersInjector.injectAuthenticationService(instance, getAuthenticationService());
      return instance;
    }

    /**
     * Sets the BaseFragment member and a presenter that uses the permission manager scoped to this
     * subcomponent.
     */
    private MapFragment injectMapFragment(MapFragment instance) {
      BaseFragment_MembersInjector.injectTrackingService(instance, provideTrackingServiceProvider.get());
      MapFragment_MembersInjector.injectPresenter(instance, getMapPresenter());
      return instance;
    }

    /**
     * Injects a fresh presenter and the outer ErrorUtils singleton.
     */
    private InAppSignUpActivity injectInAppSignUpActivity(InAppSignUpActivity instance) {
      InAppSignUpActivity_MembersInjector.injectPresenter(instance, getInAppSignUpPresenter());
      InAppSignUpActivity_MembersInjector.injectErrorUtils(instance, providesErrorUtilsProvider.get());
      return instance;
    }

    /**
     * Receives the general Serializer and Config singletons alongside its presenter.
     */
    private AddPaymentMethodActivity injectAddPaymentMethodActivity(
        AddPaymentMethodActivity instance) {
      AddPaymentMethodActivity_MembersInjector.injectPresenter(instance, getAddPaymentMethodPresenter());
      AddPaymentMethodActivity_MembersInjector.injectSerializer(instance, providesSerializerProvider.get());
      AddPaymentMethodActivity_MembersInjector.injectConfig(instance, providesConfigProvider.get());
      return instance;
    }
  }

  /**
   * A null job throws NullPointerException; otherwise each call returns a new subcomponent for
   * that job.
   */
  private final class BookingNotificationJobSubcomponentFactory implements JobsModule_JobReceiverModule_ContributesBookingNotificationJob.BookingNotificationJobSubcomponent.Factory {
    @Override
    public JobsModule_JobReceiverModule_ContributesBookingNotificationJob.BookingNotificationJobSubcomponent create(
        BookingNotificationJob instance) {
      Preconditions.checkNotNull(instance);
      return new BookingNotificationJobSubcomponentImpl(instance);
    }
  }

  /**
   * Holds no fields, so every instance injects the same outer singletons.
   */
  private final class BookingNotificationJobSubcomponentImpl implements JobsModule_JobReceiverModule_ContributesBookingNotificationJob.BookingNotificationJobSubcomponent {
    private BookingNotificationJobSubcomponentImpl(BookingNotificationJob bookingNotificationJobParam) {

    }

    @Override
    public void inject(BookingNotificationJob bookingNotificationJob) {
      injectBookingNotificationJob(bookingNotificationJob);
    }

    /**
     * The trigger manager and logger are outer singletons, so every BookingNotificationJob shares
     * one trigger manager.
     */
    private BookingNotificationJob injectBookingNotificationJob(
        BookingNotificationJob instance) {
      BookingNotificationJob_MembersInjector.injectBookingNotificationManager(instance, providesBookingNotificationTriggerManagerProvider.get());
      BookingNotificationJob_MembersInjector.injectLogger(instance, providesLoggerProvider.get());
      return instance;
    }
  }
}
