/*
 * Dagger factory for Config. Its get() takes the App from its provider and calls
 * AppModule.providesConfig, which reads config/config.json from the assets.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.config.Config;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesConfigFactory implements Factory<Config> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvidesConfigFactory(AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Config get() {
    // Nothing is stored here, so each get() reopens and parses the asset. Reading it only once
    // depends on how the component holds this factory for the @Singleton binding.
    return providesConfig(module, applicationProvider.get());
  }

  public static AppModule_ProvidesConfigFactory create(
      AppModule module, Provider<App> applicationProvider) {
    return new AppModule_ProvidesConfigFactory(module, applicationProvider);
  }

  public static Config providesConfig(AppModule instance, App application) {
    return Preconditions.checkNotNull(
        instance.providesConfig(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
