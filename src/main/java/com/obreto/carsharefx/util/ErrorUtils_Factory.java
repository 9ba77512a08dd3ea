/*
 * Dagger factory that builds ErrorUtils from three providers. get() asks each provider for a value
 * on every call and returns a new ErrorUtils each time, without caching. create wraps the
 * providers into a factory, and newInstance calls the constructor directly with objects already in
 * hand.
 */
package com.obreto.carsharefx.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorUtils_Factory implements Factory<ErrorUtils> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<TranslationService> translationServiceProvider;

  public ErrorUtils_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Logger> loggerProvider,
      Provider<TranslationService> translationServiceProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.loggerProvider = loggerProvider;
    this.translationServiceProvider = translationServiceProvider;
  }

  @Override
  public ErrorUtils get() {
    // Dependencies are passed in the order connectivity, logger, translation, matching the
    // constructor.
    return new ErrorUtils(
        connectivityManagerProvider.get(), loggerProvider.get(), translationServiceProvider.get());
  }

  public static ErrorUtils_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Logger> loggerProvider,
      Provider<TranslationService> translationServiceProvider) {
    return new ErrorUtils_Factory(
        connectivityManagerProvider, loggerProvider, translationServiceProvider);
  }

  /** Proxies {@link ErrorUtils#ErrorUtils(ConnectivityManager, Logger, TranslationService)}. */
  public static ErrorUtils newInstance(
      ConnectivityManager connectivityManager,
      Logger logger,
      TranslationService translationService) {
    return new ErrorUtils(connectivityManager, logger, translationService);
  }
}
