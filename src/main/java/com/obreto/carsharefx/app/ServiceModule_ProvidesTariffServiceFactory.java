/*
 * Creates a TariffService from a Retrofit, an ErrorUtils and a String-keyed Cache of
 * BookingTariffs, all supplied through providers and forwarded with the ServiceModule to
 * providesTariffService. On every call, get reads the three providers in that order. The static
 * helper converts a null result into a NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.tariff.model.BookingTariffs;
import com.obreto.carsharefx.tariff.service.TariffService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesTariffServiceFactory
    implements Factory<TariffService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  /**
   * Maps String keys to BookingTariffs. The cache is resolved from the provider on each get rather
   * than held here.
   */
  private final Provider<Cache<String, BookingTariffs>> cacheProvider;

  public ServiceModule_ProvidesTariffServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, BookingTariffs>> cacheProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public TariffService get() {
    return providesTariffService(
        module, retrofitProvider.get(), errorUtilsProvider.get(), cacheProvider.get());
  }

  public static ServiceModule_ProvidesTariffServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, BookingTariffs>> cacheProvider) {
    return new ServiceModule_ProvidesTariffServiceFactory(
        module, retrofitProvider, errorUtilsProvider, cacheProvider);
  }

  /**
   * Can be called with concrete values, skipping the providers. A null module argument fails with
   * NullPointerException before the null check runs.
   */
  public static TariffService providesTariffService(
      ServiceModule instance,
      Retrofit retrofit,
      ErrorUtils errorUtils,
      Cache<String, BookingTariffs> cache) {
    return Preconditions.checkNotNull(
        instance.providesTariffService(retrofit, errorUtils, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
