/*
 * Dagger factory for ConnectivityManager that resolves the App on each get() and lets
 * AppModule.providesConnectivityManager build the manager around the application context.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvidesConnectivityManagerFactory(
      AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ConnectivityManager get() {
    // Every call constructs a fresh manager through the module. ErrorUtils and other consumers
    // share one only if the component keeps a single result for the @Singleton binding.
    return providesConnectivityManager(module, applicationProvider.get());
  }

  public static AppModule_ProvidesConnectivityManagerFactory create(
      AppModule module, Provider<App> applicationProvider) {
    return new AppModule_ProvidesConnectivityManagerFactory(module, applicationProvider);
  }

  public static ConnectivityManager providesConnectivityManager(
      AppModule instance, App application) {
    // A null from the module fails here with this message.
    return Preconditions.checkNotNull(
        instance.providesConnectivityManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
