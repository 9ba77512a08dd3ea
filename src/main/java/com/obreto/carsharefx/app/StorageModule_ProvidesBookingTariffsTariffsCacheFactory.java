/*
 * Supplies the Cache from String to BookingTariffs built by
 * StorageModule.providesBookingTariffsTariffsCache. Only the module is stored, because that method
 * needs no inputs. Both get and the static helper forward to it and throw NullPointerException if
 * it returns null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.tariff.model.BookingTariffs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StorageModule_ProvidesBookingTariffsTariffsCacheFactory implements Factory<Cache<String, BookingTariffs>> {
  private final StorageModule module;

  public StorageModule_ProvidesBookingTariffsTariffsCacheFactory(StorageModule module) {
    this.module = module;
  }

  @Override
  public Cache<String, BookingTariffs> get() {
    // The module method runs on every get, so any reuse of one cache across calls has to come from
    // the module itself.
    return Preconditions.checkNotNull(
        module.providesBookingTariffsTariffsCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesBookingTariffsTariffsCacheFactory create(StorageModule module) {
    return new StorageModule_ProvidesBookingTariffsTariffsCacheFactory(module);
  }

  /**
   * Same null check, for a caller that passes the module in directly.
   */
  public static Cache<String, BookingTariffs> providesBookingTariffsTariffsCache(StorageModule instance) {
    return Preconditions.checkNotNull(
        instance.providesBookingTariffsTariffsCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
