/*
 * Builds InAppSignUpPresenter objects from eleven collaborators: a main scheduler, country,
 * sign-up, vehicle pool, tracking, terms and conditions and provider services, a Config, a credit
 * card service factory, internationalization and a provider repository. The constructor or create
 * stores one provider per collaborator. Each get() then asks all eleven providers and passes their
 * results to a new presenter, while newInstance builds one from values the caller already holds.
 * Fields, constructor parameters, get() arguments and newInstance arguments all follow the same
 * order, which must match the presenter's constructor.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.countries.service.CountriesService;
import com.obreto.carsharefx.payment.service.CreditCardServiceFactory;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.obreto.carsharefx.provider.service.ProviderService;
import com.obreto.carsharefx.terms_and_conditions.service.TermsAndConditionsService;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.user.service.SignUpService;
import com.obreto.carsharefx.vehicle_pool.service.VehiclePoolService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Keeps no built presenter between calls; its only state is the eleven final providers.
 */
public final class InAppSignUpPresenter_Factory
    implements Factory<InAppSignUpPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<CountriesService> countriesServiceProvider;

  private final Provider<SignUpService> signUpServiceProvider;

  private final Provider<Config> configProvider;

  private final Provider<VehiclePoolService> vehiclePoolServiceProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  /**
   * Supplies a CreditCardServiceFactory rather than a card service, so the presenter receives the
   * factory object itself.
   */
  private final Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider;

  private final Provider<TermsAndConditionsService> termsAndConditionsServiceProvider;

  private final Provider<Internationalization> internationalizationProvider;

  /**
   * ProviderRepository and ProviderService are application types from the provider packages. They
   * are unrelated to the javax.inject.Provider wrappers that hold them here.
   */
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ProviderService> providerServiceProvider;

  /**
   * Every provider has a distinct type argument, so a reordered argument list fails to compile
   * instead of silently crossing two dependencies.
   */
  public InAppSignUpPresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<CountriesService> countriesServiceProvider,
      Provider<SignUpService> signUpServiceProvider,
      Provider<Config> configProvider,
      Provider<VehiclePoolService> vehiclePoolServiceProvider,
      Provider<TrackingService> trackingServiceProvider,
      Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider,
      Provider<TermsAndConditionsService> termsAndConditionsServiceProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ProviderService> providerServiceProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.countriesServiceProvider = countriesServiceProvider;
    this.signUpServiceProvider = signUpServiceProvider;
    this.configProvider = configProvider;
    this.vehiclePoolServiceProvider = vehiclePoolServiceProvider;
    this.trackingServiceProvider = trackingServiceProvider;
    this.creditCardServiceFactoryProvider = creditCardServiceFactoryProvider;
    this.termsAndConditionsServiceProvider = termsAndConditionsServiceProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.providerServiceProvider = providerServiceProvider;
  }

  /**
   * Returns a new presenter on every call. The eleven get() calls run left to right, so a provider
   * that throws stops the ones after it from being asked, and no presenter is built.
   */
  @Override
  public InAppSignUpPresenter get() {
    return new InAppSignUpPresenter(
        mainSchedulerProvider.get(),
        countriesServiceProvider.get(),
        signUpServiceProvider.get(),
        configProvider.get(),
        vehiclePoolServiceProvider.get(),
        trackingServiceProvider.get(),
        creditCardServiceFactoryProvider.get(),
        termsAndConditionsServiceProvider.get(),
        internationalizationProvider.get(),
        providerRepositoryProvider.get(),
        providerServiceProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, offered as a static entry point.
   */
  public static InAppSignUpPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<CountriesService> countriesServiceProvider,
      Provider<SignUpService> signUpServiceProvider,
      Provider<Config> configProvider,
      Provider<VehiclePoolService> vehiclePoolServiceProvider,
      Provider<TrackingService> trackingServiceProvider,
      Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider,
      Provider<TermsAndConditionsService> termsAndConditionsServiceProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ProviderService> providerServiceProvider) {
    return new InAppSignUpPresenter_Factory(
        mainSchedulerProvider,
        countriesServiceProvider,
        signUpServiceProvider,
        configProvider,
        vehiclePoolServiceProvider,
        trackingServiceProvider,
        creditCardServiceFactoryProvider,
        termsAndConditionsServiceProvider,
        internationalizationProvider,
        providerRepositoryProvider,
        providerServiceProvider);
  }

  /**
   * Never reads the stored providers, so it needs no factory instance. The caller supplies all
   * eleven values in the presenter's constructor order.
   */
  public static InAppSignUpPresenter newInstance(
      Scheduler mainScheduler,
      CountriesService countriesService,
      SignUpService signUpService,
      Config config,
      VehiclePoolService vehiclePoolService,
      TrackingService trackingService,
      CreditCardServiceFactory creditCardServiceFactory,
      TermsAndConditionsService termsAndConditionsService,
      Internationalization internationalization,
      ProviderRepository providerRepository,
      ProviderService providerService) {
    return new InAppSignUpPresenter(
        mainScheduler,
        countriesService,
        signUpService,
        config,
        vehiclePoolService,
        trackingService,
        creditCardServiceFactory,
        termsAndConditionsService,
        internationalization,
        providerRepository,
        providerService);
  }
}
