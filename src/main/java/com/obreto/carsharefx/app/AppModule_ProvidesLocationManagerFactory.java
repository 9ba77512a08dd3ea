/*
 * Supplies LocationManager objects by passing the App from appProvider to
 * AppModule.providesLocationManager. The App is fetched again on each get(), and create() just
 * wraps the constructor.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesLocationManagerFactory implements Factory<LocationManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModule_ProvidesLocationManagerFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public LocationManager get() {
    return providesLocationManager(module, appProvider.get());
  }

  public static AppModule_ProvidesLocationManagerFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvidesLocationManagerFactory(module, appProvider);
  }

  public static LocationManager providesLocationManager(AppModule instance, App app) {
    // A null from the module is turned into a NullPointerException with this message, so get()
    // either returns a LocationManager or throws.
    return Preconditions.checkNotNull(
        instance.providesLocationManager(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
