/*
 * Builds a VehiclePoolService from a Retrofit and an ErrorUtils supplied through providers,
 * forwarding both with the ServiceModule to providesVehiclePoolService. On each call, get resolves
 * the two providers, Retrofit first. The static helper turns a null module result into a
 * NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.vehicle_pool.service.VehiclePoolService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesVehiclePoolServiceFactory
    implements Factory<VehiclePoolService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  public ServiceModule_ProvidesVehiclePoolServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
  }

  /**
   * No instance is kept, so repeated calls reach the module each time with whatever the providers
   * currently return.
   */
  @Override
  public VehiclePoolService get() {
    return providesVehiclePoolService(
        module, retrofitProvider.get(), errorUtilsProvider.get());
  }

  public static ServiceModule_ProvidesVehiclePoolServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    return new ServiceModule_ProvidesVehiclePoolServiceFactory(
        module, retrofitProvider, errorUtilsProvider);
  }

  /**
   * Can be used without providers. A null module argument fails before the null check is reached.
   */
  public static VehiclePoolService providesVehiclePoolService(
      ServiceModule instance, Retrofit retrofit, ErrorUtils errorUtils) {
    return Preconditions.checkNotNull(
        instance.providesVehiclePoolService(retrofit, errorUtils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
