/*
 * Supplies the vehicle cache to the dependency graph: get() and the static method both call
 * StorageModule.providesVehicleCache on the held module.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.vehicle.model.Vehicle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesVehicleCacheFactory implements Factory<Cache<String, Vehicle>> {
  private final StorageModule module;

  public StorageModule_ProvidesVehicleCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, Vehicle> get() {
    return providesVehicleCache(module);
  }

  public static StorageModule_ProvidesVehicleCacheFactory create(StorageModule module) {
    return new StorageModule_ProvidesVehicleCacheFactory(module);
  }

  public static Cache<String, Vehicle> providesVehicleCache(StorageModule instance) {
    // A null from the module raises a NullPointerException here instead of being injected
    // downstream.
    return Preconditions.checkNotNull(instance.providesVehicleCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
