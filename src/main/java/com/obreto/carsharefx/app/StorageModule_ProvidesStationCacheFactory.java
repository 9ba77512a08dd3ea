/*
 * Supplies the Cache from String to Station produced by StorageModule.providesStationCache. That
 * method takes no arguments, so the module is the only state. get and the static helper both call
 * it and throw NullPointerException if it returns null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.station.model.Station;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesStationCacheFactory implements Factory<Cache<String, Station>> {
  private final StorageModule module;

  public StorageModule_ProvidesStationCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, Station> get() {
    // The module method runs on every get; the first result is not kept.
    return Preconditions.checkNotNull(
        module.providesStationCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesStationCacheFactory create(StorageModule module) {
    return new StorageModule_ProvidesStationCacheFactory(module);
  }

  public static Cache<String, Station> providesStationCache(StorageModule instance) {
    return Preconditions.checkNotNull(
        instance.providesStationCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
