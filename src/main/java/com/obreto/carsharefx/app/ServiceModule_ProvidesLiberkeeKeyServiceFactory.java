/*
 * Supplies the SubKeyService built by the module's providesLiberkeeKeyService from the App, a
 * KeyRepository and a Logger, each resolved from its provider on every get() call. Its result type
 * matches the second SubKeyService parameter of the KeyService factory in this package.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.key.repository.KeyRepository;
import com.obreto.carsharefx.key.service.SubKeyService;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvidesLiberkeeKeyServiceFactory
    implements Factory<SubKeyService> {
  private final ServiceModule module;

  /**
   * The App value is passed straight through to the module method; this class only holds its
   * provider.
   */
  private final Provider<App> appProvider;

  private final Provider<KeyRepository> keyRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public ServiceModule_ProvidesLiberkeeKeyServiceFactory(
      ServiceModule module,
      Provider<App> appProvider,
      Provider<KeyRepository> keyRepositoryProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.keyRepositoryProvider = keyRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SubKeyService get() {
    return providesLiberkeeKeyService(
        module,
        appProvider.get(),
        keyRepositoryProvider.get(),
        loggerProvider.get());
  }

  public static ServiceModule_ProvidesLiberkeeKeyServiceFactory create(
      ServiceModule module,
      Provider<App> appProvider,
      Provider<KeyRepository> keyRepositoryProvider,
      Provider<Logger> loggerProvider) {
    return new ServiceModule_ProvidesLiberkeeKeyServiceFactory(
        module,
        appProvider,
        keyRepositoryProvider,
        loggerProvider);
  }

  public static SubKeyService providesLiberkeeKeyService(
      ServiceModule instance,
      App app,
      KeyRepository keyRepository,
      Logger logger) {
    // A null from the module method is turned into a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNull(
        instance.providesLiberkeeKeyService(app, keyRepository, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
