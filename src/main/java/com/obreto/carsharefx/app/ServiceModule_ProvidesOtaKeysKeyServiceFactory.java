/*
 * Supplies the SubKeyService built by the module's providesOtaKeysKeyService from the App, an
 * ErrorUtils, an OtaKeysCredentialsRepository, a KeyRepository and a Logger. The constructor and
 * create only store providers; every get() resolves all five and calls the module again. Its
 * result type matches the first SubKeyService parameter of the KeyService factory, where it is
 * told apart from the Liberkee service only by position.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.key.repository.KeyRepository;
import com.obreto.carsharefx.key.repository.OtaKeysCredentialsRepository;
import com.obreto.carsharefx.key.service.SubKeyService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesOtaKeysKeyServiceFactory implements Factory<SubKeyService> {
  private final ServiceModule module;

  private final Provider<App> appProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  /**
   * This credentials repository differs in type from the KeyRepository below, so the compiler
   * catches any swap between these two.
   */
  private final Provider<OtaKeysCredentialsRepository> credentialsRepositoryProvider;

  private final Provider<KeyRepository> keyRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public ServiceModule_ProvidesOtaKeysKeyServiceFactory(ServiceModule module,
      Provider<App> appProvider, Provider<ErrorUtils> errorUtilsProvider,
      Provider<OtaKeysCredentialsRepository> credentialsRepositoryProvider,
      Provider<KeyRepository> keyRepositoryProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.credentialsRepositoryProvider = credentialsRepositoryProvider;
    this.keyRepositoryProvider = keyRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SubKeyService get() {
    // Resolution follows the parameter order of providesOtaKeysKeyService: App, ErrorUtils,
    // credentials, KeyRepository, Logger.
    return providesOtaKeysKeyService(
        module,
        appProvider.get(),
        errorUtilsProvider.get(),
        credentialsRepositoryProvider.get(),
        keyRepositoryProvider.get(),
        loggerProvider.get());
  }

  public static ServiceModule_ProvidesOtaKeysKeyServiceFactory create(ServiceModule module,
      Provider<App> appProvider, Provider<ErrorUtils> errorUtilsProvider,
      Provider<OtaKeysCredentialsRepository> credentialsRepositoryProvider,
      Provider<KeyRepository> keyRepositoryProvider, Provider<Logger> loggerProvider) {
    return new ServiceModule_ProvidesOtaKeysKeyServiceFactory(
        module,
        appProvider,
        errorUtilsProvider,
        credentialsRepositoryProvider,
        keyRepositoryProvider,
        loggerProvider);
  }

  public static SubKeyService providesOtaKeysKeyService(ServiceModule instance, App app,
      ErrorUtils errorUtils, OtaKeysCredentialsRepository credentialsRepository,
      KeyRepository keyRepository, Logger logger) {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesOtaKeysKeyService(
            app,
            errorUtils,
            credentialsRepository,
            keyRepository,
            logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
