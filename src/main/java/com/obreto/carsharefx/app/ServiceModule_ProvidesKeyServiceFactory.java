/*
 * Supplies KeyService by resolving a Retrofit, two SubKeyService instances, a KeyRepository and an
 * ErrorUtils, then passing them with the stored ServiceModule to the module's providesKeyService.
 * The two SubKeyService inputs have the same type as the values returned by the OtaKeys and
 * Liberkee factories in this package. Each get() resolves every provider afresh and calls the
 * module again.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.key.repository.KeyRepository;
import com.obreto.carsharefx.key.service.KeyService;
import com.obreto.carsharefx.key.service.SubKeyService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesKeyServiceFactory implements Factory<KeyService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Both sub-key providers share the type Provider<SubKeyService>, so only their position tells
   * them apart; swapping them in the constructor, in create or in get() would still compile and
   * silently hand each service to the wrong module parameter.
   */
  private final Provider<SubKeyService> otaKeysKeyServiceProvider;

  private final Provider<SubKeyService> liberkeeKeyServiceProvider;

  private final Provider<KeyRepository> keyRepositoryProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  public ServiceModule_ProvidesKeyServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SubKeyService> otaKeysKeyServiceProvider,
      Provider<SubKeyService> liberkeeKeyServiceProvider,
      Provider<KeyRepository> keyRepositoryProvider, Provider<ErrorUtils> errorUtilsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.otaKeysKeyServiceProvider = otaKeysKeyServiceProvider;
    this.liberkeeKeyServiceProvider = liberkeeKeyServiceProvider;
    this.keyRepositoryProvider = keyRepositoryProvider;
    this.errorUtilsProvider = errorUtilsProvider;
  }

  @Override
  public KeyService get() {
    // The otaKeys value comes before the liberkee value here, matching the parameter order of
    // providesKeyService.
    return providesKeyService(
        module,
        retrofitProvider.get(),
        otaKeysKeyServiceProvider.get(),
        liberkeeKeyServiceProvider.get(),
        keyRepositoryProvider.get(),
        errorUtilsProvider.get());
  }

  public static ServiceModule_ProvidesKeyServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SubKeyService> otaKeysKeyServiceProvider,
      Provider<SubKeyService> liberkeeKeyServiceProvider,
      Provider<KeyRepository> keyRepositoryProvider, Provider<ErrorUtils> errorUtilsProvider) {
    return new ServiceModule_ProvidesKeyServiceFactory(
        module,
        retrofitProvider,
        otaKeysKeyServiceProvider,
        liberkeeKeyServiceProvider,
        keyRepositoryProvider,
        errorUtilsProvider);
  }

  public static KeyService providesKeyService(ServiceModule instance, Retrofit retrofit,
      SubKeyService otaKeysKeyService, SubKeyService liberkeeKeyService,
      KeyRepository keyRepository, ErrorUtils errorUtils) {
    // Rejects a null KeyService with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.providesKeyService(
            retrofit,
            otaKeysKeyService,
            liberkeeKeyService,
            keyRepository,
            errorUtils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
