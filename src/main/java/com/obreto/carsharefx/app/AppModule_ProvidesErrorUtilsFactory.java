/*
 * Builds ErrorUtils objects for Dagger by asking AppModule to make each one. The constructor
 * stores the module and three providers. Every get() pulls a ConnectivityManager, a Logger and a
 * TranslationService from those providers, in that order. It then passes them to the static
 * providesErrorUtils, which forwards the call to the module and rejects a null result.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.TranslationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesErrorUtilsFactory implements Factory<ErrorUtils> {
  private final AppModule module;

  private final Provider<ConnectivityManager> cmProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<TranslationService> translationServiceProvider;

  public AppModule_ProvidesErrorUtilsFactory(
      AppModule module,
      Provider<ConnectivityManager> cmProvider,
      Provider<Logger> loggerProvider,
      Provider<TranslationService> translationServiceProvider) {
    this.module = module;
    this.cmProvider = cmProvider;
    this.loggerProvider = loggerProvider;
    this.translationServiceProvider = translationServiceProvider;
  }

  @Override
  public ErrorUtils get() {
    // Each call resolves all three dependencies again; whether the same instances come back
    // depends on how the supplied providers are scoped.
    return providesErrorUtils(module, cmProvider.get(), loggerProvider.get(), translationServiceProvider.get());
  }

  public static AppModule_ProvidesErrorUtilsFactory create(
      AppModule module,
      Provider<ConnectivityManager> cmProvider,
      Provider<Logger> loggerProvider,
      Provider<TranslationService> translationServiceProvider) {
    return new AppModule_ProvidesErrorUtilsFactory(module, cmProvider, loggerProvider, translationServiceProvider);
  }

  public static ErrorUtils providesErrorUtils(
      AppModule instance,
      ConnectivityManager cm,
      Logger logger,
      TranslationService translationService) {
    // A null from the module becomes a NullPointerException with this message, so get() either
    // returns an ErrorUtils or throws.
    return Preconditions.checkNotNull(
        instance.providesErrorUtils(cm, logger, translationService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
