/*
 * Dagger factory for BluetoothManager that obtains the App from its provider and lets
 * AppModule.providesBluetoothManager build the manager from the application context.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.BluetoothManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesBluetoothManagerFactory
    implements Factory<BluetoothManager> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvidesBluetoothManagerFactory(
      AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BluetoothManager get() {
    // Each call builds a new BluetoothManager through the module. This class keeps no instance, so
    // sharing depends on how the component holds the factory.
    return providesBluetoothManager(module, applicationProvider.get());
  }

  public static AppModule_ProvidesBluetoothManagerFactory create(
      AppModule module, Provider<App> applicationProvider) {
    return new AppModule_ProvidesBluetoothManagerFactory(module, applicationProvider);
  }

  public static BluetoothManager providesBluetoothManager(
      AppModule instance, App application) {
    // Fails with this message instead of yielding null.
    return Preconditions.checkNotNull(
        instance.providesBluetoothManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
