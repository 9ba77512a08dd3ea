/*
 * Supplies Internationalization objects by calling AppModule.providesInternationalization with the
 * App obtained from appProvider. get() resolves the App on every call. The static
 * providesInternationalization makes the module call and the null check, so it also works without
 * a factory instance.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.config.Internationalization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesInternationalizationFactory implements Factory<Internationalization> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModule_ProvidesInternationalizationFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Internationalization get() {
    return providesInternationalization(module, appProvider.get());
  }

  public static AppModule_ProvidesInternationalizationFactory create(AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvidesInternationalizationFactory(module, appProvider);
  }

  public static Internationalization providesInternationalization(AppModule instance, App app) {
    // A null from the module ends in a NullPointerException carrying this message rather than a
    // null result.
    return Preconditions.checkNotNull(
        instance.providesInternationalization(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
