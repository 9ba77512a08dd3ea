/*
 * Supplies the Cache from String to UserBookings created by
 * StorageModule.providesBookingResponseCache. The factory holds only the module, since that method
 * has no parameters. get and the static helper both delegate to it and reject a null result with
 * NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.booking.model.UserBookings;
import com.obreto.carsharefx.core.repository.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesBookingResponseCacheFactory implements Factory<Cache<String, UserBookings>> {
  private final StorageModule module;

  public StorageModule_ProvidesBookingResponseCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, UserBookings> get() {
    // Nothing is kept here: each get invokes the module method again.
    return Preconditions.checkNotNull(
        module.providesBookingResponseCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesBookingResponseCacheFactory create(StorageModule module) {
    return new StorageModule_ProvidesBookingResponseCacheFactory(module);
  }

  /**
   * Variant for callers that have the module but no factory.
   */
  public static Cache<String, UserBookings> providesBookingResponseCache(StorageModule instance) {
    return Preconditions.checkNotNull(
        instance.providesBookingResponseCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
