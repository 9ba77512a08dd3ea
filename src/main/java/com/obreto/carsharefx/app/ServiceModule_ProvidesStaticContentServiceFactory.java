/*
 * Assembles a StaticContentService from eight dependencies by forwarding them, together with the
 * ServiceModule, to the module's providesStaticContentService method. Construction only records
 * the providers. Each get call resolves all of them and passes the values in a fixed order that
 * must line up with the module method's parameters. The result goes through a null check, so
 * callers of get never receive null. One input is a Retrofit provider, and which Retrofit it
 * yields is decided by whatever creates this factory, not by this class.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository;
import com.obreto.carsharefx.static_content.service.StaticContentService;
import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.UriService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesStaticContentServiceFactory
    implements Factory<StaticContentService> {
  private final ServiceModule module;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<Config> configProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Despite the field name, this provider yields a StaticContentCacheRepository. It is passed in
   * the cache slot, the seventh of the eight values.
   */
  private final Provider<StaticContentCacheRepository> cacheProvider;

  private final Provider<UriService> uriServiceProvider;

  /**
   * Arguments arrive in the same order as the module method's parameters. Every provider has a
   * distinct type, so swapping two would not compile, and the order stays the same through the
   * constructor, create and the static helper.
   */
  public ServiceModule_ProvidesStaticContentServiceFactory(
      ServiceModule module,
      Provider<AssetManager> assetManagerProvider,
      Provider<Config> configProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<StaticContentCacheRepository> cacheProvider,
      Provider<UriService> uriServiceProvider) {
    this.module = module;
    this.assetManagerProvider = assetManagerProvider;
    this.configProvider = configProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.retrofitProvider = retrofitProvider;
    this.cacheProvider = cacheProvider;
    this.uriServiceProvider = uriServiceProvider;
  }

  /**
   * Each get resolves all eight providers afresh before the module runs. If any provider throws,
   * the module is never called and nothing is stored.
   */
  @Override
  public StaticContentService get() {
    return providesStaticContentService(
        module,
        assetManagerProvider.get(),
        configProvider.get(),
        connectivityManagerProvider.get(),
        internationalizationProvider.get(),
        providerRepositoryProvider.get(),
        retrofitProvider.get(),
        cacheProvider.get(),
        uriServiceProvider.get());
  }

  public static ServiceModule_ProvidesStaticContentServiceFactory create(
      ServiceModule module,
      Provider<AssetManager> assetManagerProvider,
      Provider<Config> configProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<Retrofit> retrofitProvider,
      Provider<StaticContentCacheRepository> cacheProvider,
      Provider<UriService> uriServiceProvider) {
    return new ServiceModule_ProvidesStaticContentServiceFactory(
        module,
        assetManagerProvider,
        configProvider,
        connectivityManagerProvider,
        internationalizationProvider,
        providerRepositoryProvider,
        retrofitProvider,
        cacheProvider,
        uriServiceProvider);
  }

  /**
   * Direct entry point that takes already resolved values. A null return from the module is turned
   * into NullPointerException with the message below.
   */
  public static StaticContentService providesStaticContentService(
      ServiceModule instance,
      AssetManager assetManager,
      Config config,
      ConnectivityManager connectivityManager,
      Internationalization internationalization,
      ProviderRepository providerRepository,
      Retrofit retrofit,
      StaticContentCacheRepository cache,
      UriService uriService) {
    return Preconditions.checkNotNull(
        instance.providesStaticContentService(
            assetManager,
            config,
            connectivityManager,
            internationalization,
            providerRepository,
            retrofit,
            cache,
            uriService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
