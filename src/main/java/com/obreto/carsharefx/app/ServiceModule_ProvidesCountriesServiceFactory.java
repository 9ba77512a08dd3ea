/*
 * Supplies CountriesService by resolving a Retrofit, an ErrorUtils and a String-keyed
 * CountriesResponse cache from their providers and handing them, with the stored ServiceModule, to
 * the module's providesCountriesService. Nothing is resolved at construction; each get() call
 * resolves all three providers again and repeats the module call.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.countries.model.CountriesResponse;
import com.obreto.carsharefx.countries.service.CountriesService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesCountriesServiceFactory
    implements Factory<CountriesService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  /**
   * Cache with String keys and CountriesResponse values; which keys are used is decided by the
   * module method, not by this class.
   */
  private final Provider<Cache<String, CountriesResponse>> cacheProvider;

  public ServiceModule_ProvidesCountriesServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, CountriesResponse>> cacheProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CountriesService get() {
    // The argument order must match providesCountriesService: Retrofit, then ErrorUtils, then the
    // cache.
    return providesCountriesService(
        module,
        retrofitProvider.get(),
        errorUtilsProvider.get(),
        cacheProvider.get());
  }

  public static ServiceModule_ProvidesCountriesServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, CountriesResponse>> cacheProvider) {
    return new ServiceModule_ProvidesCountriesServiceFactory(
        module,
        retrofitProvider,
        errorUtilsProvider,
        cacheProvider);
  }

  public static CountriesService providesCountriesService(
      ServiceModule instance,
      Retrofit retrofit,
      ErrorUtils errorUtils,
      Cache<String, CountriesResponse> cache) {
    // Turns a null service from the module into a NullPointerException with this message instead
    // of returning it.
    return Preconditions.checkNotNull(
        instance.providesCountriesService(retrofit, errorUtils, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
