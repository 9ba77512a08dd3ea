/*
 * Builds a VehicleService from a Retrofit and an ErrorUtils taken from providers and passed with
 * the ServiceModule to providesVehicleService. As in the vehicle pool factory, the providers are
 * resolved on each get, Retrofit first. A null module result raises NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.vehicle.service.VehicleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesVehicleServiceFactory
    implements Factory<VehicleService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  public ServiceModule_ProvidesVehicleServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
  }

  /**
   * Every call goes back to the module, because this class stores no result.
   */
  @Override
  public VehicleService get() {
    return providesVehicleService(module, retrofitProvider.get(), errorUtilsProvider.get());
  }

  public static ServiceModule_ProvidesVehicleServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    return new ServiceModule_ProvidesVehicleServiceFactory(
        module, retrofitProvider, errorUtilsProvider);
  }

  /**
   * Direct form that takes already resolved values. A null from the module is rejected with the
   * message below.
   */
  public static VehicleService providesVehicleService(
      ServiceModule instance, Retrofit retrofit, ErrorUtils errorUtils) {
    return Preconditions.checkNotNull(
        instance.providesVehicleService(retrofit, errorUtils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
