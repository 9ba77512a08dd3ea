/*
 * Builds a StaticContentCacheRepository from a StaticContentItem cache and a ProviderRepository
 * through StorageModule.providesStaticContentCacheRepo. Construction stores the module and two
 * providers. get resolves the cache first and the provider repository second, then forwards both.
 * The static helper makes the same call with values the caller supplies. On either path, a null
 * result from the module is turned into a NullPointerException with the message shown.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.provider.repository.ProviderRepository;
import com.obreto.carsharefx.static_content.model.StaticContentItem;
import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesStaticContentCacheRepoFactory implements Factory<StaticContentCacheRepository> {
  private final StorageModule module;

  /**
   * Supplies the cache that becomes the first module argument; it is requested on each get, so
   * which cache instance arrives depends on this provider.
   */
  private final Provider<Cache<String, StaticContentItem>> cacheProvider;

  /**
   * Supplies the ProviderRepository, requested after the cache on every get.
   */
  private final Provider<ProviderRepository> providerRepoProvider;

  public StorageModule_ProvidesStaticContentCacheRepoFactory(
      StorageModule module,
      Provider<Cache<String, StaticContentItem>> cacheProvider,
      Provider<ProviderRepository> providerRepoProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.providerRepoProvider = providerRepoProvider;
  }

  @Override
  public StaticContentCacheRepository get() {
    // Java evaluates the arguments left to right, so cacheProvider is called before
    // providerRepoProvider each time.
    return Preconditions.checkNotNull(
        module.providesStaticContentCacheRepo(cacheProvider.get(), providerRepoProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesStaticContentCacheRepoFactory create(
      StorageModule module,
      Provider<Cache<String, StaticContentItem>> cacheProvider,
      Provider<ProviderRepository> providerRepoProvider) {
    return new StorageModule_ProvidesStaticContentCacheRepoFactory(
        module, cacheProvider, providerRepoProvider);
  }

  /**
   * Direct variant that takes an already resolved cache and ProviderRepository.
   */
  public static StaticContentCacheRepository providesStaticContentCacheRepo(
      StorageModule instance,
      Cache<String, StaticContentItem> cache,
      ProviderRepository providerRepo) {
    return Preconditions.checkNotNull(
        instance.providesStaticContentCacheRepo(cache, providerRepo),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
