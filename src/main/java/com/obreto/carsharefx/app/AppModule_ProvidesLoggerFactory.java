/*
 * Supplies Logger objects by handing the App from appProvider to AppModule.providesLogger on each
 * get() call. The static providesLogger holds the module call and the null check, so the same
 * logic runs whether or not a factory instance exists.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesLoggerFactory implements Factory<Logger> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModule_ProvidesLoggerFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Logger get() {
    return providesLogger(module, appProvider.get());
  }

  public static AppModule_ProvidesLoggerFactory create(AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvidesLoggerFactory(module, appProvider);
  }

  public static Logger providesLogger(AppModule instance, App app) {
    // Throws if the module returns null.
    return Preconditions.checkNotNull(
        instance.providesLogger(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
