/*
 * Supplies the Retrofit instance that the booking, countries, key, payment and provider factories
 * in this package take through their Provider<Retrofit> fields. It resolves Internationalization,
 * Logger, SessionRepository, ProviderRepository and Config, then hands them with the stored
 * ServiceModule to the module's providesRetrofit. Each get() resolves all five again and calls the
 * module again, and this class keeps no Retrofit between calls.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesRetrofitFactory implements Factory<Retrofit> {
  private final ServiceModule module;

  /**
   * Internationalization and Config are resolved alongside the session and provider repositories,
   * so all five values are ready before the module method runs.
   */
  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<Config> configProvider;

  public ServiceModule_ProvidesRetrofitFactory(ServiceModule module,
      Provider<Internationalization> internationalizationProvider,
      Provider<Logger> loggerProvider, Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<Config> configProvider) {
    this.module = module;
    this.internationalizationProvider = internationalizationProvider;
    this.loggerProvider = loggerProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // The resolution order matches the parameters of providesRetrofit: Internationalization,
    // Logger, SessionRepository, ProviderRepository, Config.
    return providesRetrofit(
        module,
        internationalizationProvider.get(),
        loggerProvider.get(),
        sessionRepositoryProvider.get(),
        providerRepositoryProvider.get(),
        configProvider.get());
  }

  public static ServiceModule_ProvidesRetrofitFactory create(ServiceModule module,
      Provider<Internationalization> internationalizationProvider,
      Provider<Logger> loggerProvider, Provider<SessionRepository> sessionRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<Config> configProvider) {
    return new ServiceModule_ProvidesRetrofitFactory(
        module,
        internationalizationProvider,
        loggerProvider,
        sessionRepositoryProvider,
        providerRepositoryProvider,
        configProvider);
  }

  public static Retrofit providesRetrofit(ServiceModule instance,
      Internationalization internationalization, Logger logger,
      SessionRepository sessionRepository, ProviderRepository providerRepository,
      Config config) {
    // A null from the module becomes a NullPointerException with this message, so dependent
    // factories never receive a null Retrofit through get().
    return Preconditions.checkNotNull(
        instance.providesRetrofit(
            internationalization,
            logger,
            sessionRepository,
            providerRepository,
            config),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
