/*
 * Produces the Retrofit instance that ServiceModule.providesWebRetrofit builds from an
 * Internationalization, a Logger and a Config. get resolves the three providers at call time and
 * forwards their values. The static providesWebRetrofit takes ready values instead. Both paths
 * throw NullPointerException if the module returns null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesWebRetrofitFactory implements Factory<Retrofit> {
  private final ServiceModule module;

  private final Provider<Internationalization> i18nProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Config> configProvider;

  /**
   * Only keeps references; the providers are not invoked until get.
   */
  public ServiceModule_ProvidesWebRetrofitFactory(
      ServiceModule module,
      Provider<Internationalization> i18nProvider,
      Provider<Logger> loggerProvider,
      Provider<Config> configProvider) {
    this.module = module;
    this.i18nProvider = i18nProvider;
    this.loggerProvider = loggerProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are resolved left to right, so on every call i18nProvider is queried before
    // loggerProvider and configProvider.
    return Preconditions.checkNotNull(
        module.providesWebRetrofit(
            i18nProvider.get(), loggerProvider.get(), configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceModule_ProvidesWebRetrofitFactory create(
      ServiceModule module,
      Provider<Internationalization> i18nProvider,
      Provider<Logger> loggerProvider,
      Provider<Config> configProvider) {
    return new ServiceModule_ProvidesWebRetrofitFactory(
        module, i18nProvider, loggerProvider, configProvider);
  }

  /**
   * Same null-checked module call, for callers that hold the three values directly.
   */
  public static Retrofit providesWebRetrofit(
      ServiceModule instance, Internationalization i18n, Logger logger, Config config) {
    return Preconditions.checkNotNull(
        instance.providesWebRetrofit(i18n, logger, config),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
