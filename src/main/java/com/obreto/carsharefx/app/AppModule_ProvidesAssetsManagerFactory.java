/*
 * Dagger factory for AssetManager. Its get() resolves the App and then the Logger provider, and
 * hands both to AppModule.providesAssetsManager, which builds an AndroidAssetManager.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesAssetsManagerFactory
    implements Factory<AssetManager> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  private final Provider<Logger> loggerProvider;

  public AppModule_ProvidesAssetsManagerFactory(
      AppModule module, Provider<App> applicationProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AssetManager get() {
    // Both dependencies are resolved per call. The Logger comes from its own binding, so the asset
    // manager logs through whichever logger the module chose.
    return providesAssetsManager(module, applicationProvider.get(), loggerProvider.get());
  }

  public static AppModule_ProvidesAssetsManagerFactory create(
      AppModule module, Provider<App> applicationProvider, Provider<Logger> loggerProvider) {
    return new AppModule_ProvidesAssetsManagerFactory(
        module, applicationProvider, loggerProvider);
  }

  public static AssetManager providesAssetsManager(
      AppModule instance, App application, Logger logger) {
    // A null from the module becomes an exception with this message.
    return Preconditions.checkNotNull(
        instance.providesAssetsManager(application, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
