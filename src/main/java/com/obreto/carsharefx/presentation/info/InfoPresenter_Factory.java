/*
 * Creates InfoPresenter instances from five dependencies: a main Scheduler, Config,
 * Internationalization, ApplicationPresenter and ProviderRepository. get resolves all five from
 * the stored Providers and calls the constructor. newInstance does the same with values already
 * resolved. create only wraps the providers into a new factory.
 */
package com.obreto.carsharefx.presentation.info;

import com.obreto.carsharefx.app.ApplicationPresenter;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.provider.repository.ProviderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class InfoPresenter_Factory implements Factory<InfoPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Config> configProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ApplicationPresenter> applicationPresenterProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  /**
   * Stores the providers only; nothing is resolved until get is called.
   */
  public InfoPresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Config> configProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ApplicationPresenter> applicationPresenterProvider,
      Provider<ProviderRepository> providerRepositoryProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.configProvider = configProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.applicationPresenterProvider = applicationPresenterProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
  }

  /**
   * Providers are queried once per call, left to right in constructor parameter order, and a new
   * InfoPresenter is returned each time. An exception from any provider propagates and no
   * presenter is built.
   */
  @Override
  public InfoPresenter get() {
    return new InfoPresenter(
        mainSchedulerProvider.get(),
        configProvider.get(),
        internationalizationProvider.get(),
        applicationPresenterProvider.get(),
        providerRepositoryProvider.get());
  }

  public static InfoPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Config> configProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ApplicationPresenter> applicationPresenterProvider,
      Provider<ProviderRepository> providerRepositoryProvider) {
    return new InfoPresenter_Factory(
        mainSchedulerProvider,
        configProvider,
        internationalizationProvider,
        applicationPresenterProvider,
        providerRepositoryProvider);
  }

  /**
   * Calls the constructor directly for callers that already hold the dependencies, so no Provider
   * is involved.
   */
  public static InfoPresenter newInstance(
      Scheduler mainScheduler,
      Config config,
      Internationalization internationalization,
      ApplicationPresenter applicationPresenter,
      ProviderRepository providerRepository) {
    return new InfoPresenter(
        mainScheduler, config, internationalization, applicationPresenter, providerRepository);
  }
}
