/*
 * Builds the Retrofit instance used for static content by passing the Internationalization and
 * Logger from their providers to ServiceModule.providesStaticContentRetrofit. On each call, get
 * resolves both providers, internationalization first. The static helper turns a null module
 * result into a NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesStaticContentRetrofitFactory
    implements Factory<Retrofit> {
  private final ServiceModule module;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<Logger> loggerProvider;

  public ServiceModule_ProvidesStaticContentRetrofitFactory(
      ServiceModule module,
      Provider<Internationalization> internationalizationProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.internationalizationProvider = internationalizationProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * No Retrofit is kept between calls, so each get asks the module to build one again from the
   * current provider values.
   */
  @Override
  public Retrofit get() {
    return providesStaticContentRetrofit(
        module, internationalizationProvider.get(), loggerProvider.get());
  }

  public static ServiceModule_ProvidesStaticContentRetrofitFactory create(
      ServiceModule module,
      Provider<Internationalization> internationalizationProvider,
      Provider<Logger> loggerProvider) {
    return new ServiceModule_ProvidesStaticContentRetrofitFactory(
        module, internationalizationProvider, loggerProvider);
  }

  /**
   * Can be used without providers. A null from the module triggers NullPointerException carrying
   * the message below.
   */
  public static Retrofit providesStaticContentRetrofit(
      ServiceModule instance, Internationalization internationalization, Logger logger) {
    return Preconditions.checkNotNull(
        instance.providesStaticContentRetrofit(internationalization, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
