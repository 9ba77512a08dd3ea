/*
 * Supplies the Cache from String to CountriesResponse produced by
 * StorageModule.providesCountriesResponseCache. The module is the only state, as that method takes
 * no arguments. get and the static helper delegate to it and turn a null return into a
 * NullPointerException with the message shown.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.countries.model.CountriesResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesCountriesResponseCacheFactory implements Factory<Cache<String, CountriesResponse>> {
  private final StorageModule module;

  public StorageModule_ProvidesCountriesResponseCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, CountriesResponse> get() {
    // Runs the module method on each call; the first result is not remembered.
    return Preconditions.checkNotNull(
        module.providesCountriesResponseCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesCountriesResponseCacheFactory create(StorageModule module) {
    return new StorageModule_ProvidesCountriesResponseCacheFactory(module);
  }

  /**
   * Static path for callers that hold the module instance.
   */
  public static Cache<String, CountriesResponse> providesCountriesResponseCache(StorageModule instance) {
    return Preconditions.checkNotNull(
        instance.providesCountriesResponseCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
