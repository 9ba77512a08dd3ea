/*
 * Hands out the Cache of Booking values produced by StorageModule.providesBookingCache. That
 * method takes no arguments, so get needs only the stored module. get and the static
 * providesBookingCache both forward to that method and turn a null result into a
 * NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.booking.model.Booking;
import com.obreto.carsharefx.core.repository.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesBookingCacheFactory implements Factory<Cache<String, Booking>> {
  private final StorageModule module;

  public StorageModule_ProvidesBookingCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, Booking> get() {
    // Calls the module again on each get; whether the same cache comes back each time depends on
    // providesBookingCache.
    return Preconditions.checkNotNull(
        module.providesBookingCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesBookingCacheFactory create(StorageModule module) {
    return new StorageModule_ProvidesBookingCacheFactory(module);
  }

  public static Cache<String, Booking> providesBookingCache(StorageModule instance) {
    return Preconditions.checkNotNull(
        instance.providesBookingCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
