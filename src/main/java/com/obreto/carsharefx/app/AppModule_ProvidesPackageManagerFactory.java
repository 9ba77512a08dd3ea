/*
 * Supplies this project's util PackageManager by passing the App from appProvider to
 * AppModule.providesPackageManager. get() fetches the App anew each time and reuses the static
 * method, which also checks the result for null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesPackageManagerFactory implements Factory<PackageManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModule_ProvidesPackageManagerFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PackageManager get() {
    return providesPackageManager(module, appProvider.get());
  }

  public static AppModule_ProvidesPackageManagerFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvidesPackageManagerFactory(module, appProvider);
  }

  public static PackageManager providesPackageManager(AppModule instance, App app) {
    // A null from the module becomes a NullPointerException with this message rather than a null
    // PackageManager.
    return Preconditions.checkNotNull(
        instance.providesPackageManager(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
