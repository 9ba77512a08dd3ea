/*
 * Supplies the upcoming-bookings cache to the dependency graph. It hands the App instance to
 * StorageModule.providesUpcomingBookingsCache and rejects a null result. get() resolves the App
 * from its provider, then routes through the static method, so callers without a factory instance
 * get the same null check.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.core.repository.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesUpcomingBookingsCacheFactory implements Factory<Cache<String, BookingData>> {
  private final StorageModule module;

  private final Provider<App> appProvider;

  public StorageModule_ProvidesUpcomingBookingsCacheFactory(StorageModule module,
      Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Cache<String, BookingData> get() {
    // The App is fetched from the provider each time get() runs, not when the factory is built.
    return providesUpcomingBookingsCache(module, appProvider.get());
  }

  public static StorageModule_ProvidesUpcomingBookingsCacheFactory create(StorageModule module,
      Provider<App> appProvider) {
    return new StorageModule_ProvidesUpcomingBookingsCacheFactory(module, appProvider);
  }

  public static Cache<String, BookingData> providesUpcomingBookingsCache(StorageModule instance,
      App app) {
    return Preconditions.checkNotNull(instance.providesUpcomingBookingsCache(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
