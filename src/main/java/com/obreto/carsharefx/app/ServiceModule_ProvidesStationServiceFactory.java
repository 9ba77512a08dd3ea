/*
 * Produces a StationService by resolving a Retrofit, an ErrorUtils and a String-keyed Cache of
 * Station values, then handing them with the ServiceModule to providesStationService. Providers
 * are read only inside get, once per call. The module result is checked, so a null becomes a
 * NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.station.model.Station;
import com.obreto.carsharefx.station.service.StationService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesStationServiceFactory
    implements Factory<StationService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  /**
   * Cache of Station values keyed by String. The same provider is asked again on every get, so
   * whether services share one cache depends on how this provider was bound.
   */
  private final Provider<Cache<String, Station>> stationCacheProvider;

  public ServiceModule_ProvidesStationServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, Station>> stationCacheProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.stationCacheProvider = stationCacheProvider;
  }

  /**
   * Providers are evaluated in the order retrofit, error utils, then station cache. Each get
   * builds the service anew through the module, and this factory caches nothing.
   */
  @Override
  public StationService get() {
    return providesStationService(
        module,
        retrofitProvider.get(),
        errorUtilsProvider.get(),
        stationCacheProvider.get());
  }

  public static ServiceModule_ProvidesStationServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, Station>> stationCacheProvider) {
    return new ServiceModule_ProvidesStationServiceFactory(
        module, retrofitProvider, errorUtilsProvider, stationCacheProvider);
  }

  public static StationService providesStationService(
      ServiceModule instance,
      Retrofit retrofit,
      ErrorUtils errorUtils,
      Cache<String, Station> stationCache) {
    return Preconditions.checkNotNull(
        instance.providesStationService(retrofit, errorUtils, stationCache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
