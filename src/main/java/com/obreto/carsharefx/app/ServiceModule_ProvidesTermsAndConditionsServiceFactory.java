/*
 * Supplies a TermsAndConditionsService by resolving a Retrofit, an ErrorUtils and a
 * StaticContentCacheRepository and passing them with the ServiceModule to
 * providesTermsAndConditionsService. The providers are only stored at construction and are read on
 * each get, in that order. A null module result is rejected with a NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository;
import com.obreto.carsharefx.terms_and_conditions.service.TermsAndConditionsService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesTermsAndConditionsServiceFactory
    implements Factory<TermsAndConditionsService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  /**
   * Yields a StaticContentCacheRepository, the same repository type the static content service
   * factory takes. It is passed here as the third value.
   */
  private final Provider<StaticContentCacheRepository> cacheProvider;

  public ServiceModule_ProvidesTermsAndConditionsServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<StaticContentCacheRepository> cacheProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.cacheProvider = cacheProvider;
  }

  /**
   * Nothing is memoised, so each call reaches the module again with freshly provided values.
   */
  @Override
  public TermsAndConditionsService get() {
    return providesTermsAndConditionsService(
        module, retrofitProvider.get(), errorUtilsProvider.get(), cacheProvider.get());
  }

  public static ServiceModule_ProvidesTermsAndConditionsServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<StaticContentCacheRepository> cacheProvider) {
    return new ServiceModule_ProvidesTermsAndConditionsServiceFactory(
        module, retrofitProvider, errorUtilsProvider, cacheProvider);
  }

  /**
   * A null result from the module raises NullPointerException with the message below instead of
   * being returned.
   */
  public static TermsAndConditionsService providesTermsAndConditionsService(
      ServiceModule instance,
      Retrofit retrofit,
      ErrorUtils errorUtils,
      StaticContentCacheRepository cache) {
    return Preconditions.checkNotNull(
        instance.providesTermsAndConditionsService(retrofit, errorUtils, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
