/*
 * Yields a ProviderRepository that StorageModule.providesProviderRepo builds from the App and a
 * Serializer. The module and two providers are stored at construction without being called. get
 * pulls one value from each provider, application first, and forwards them. The static
 * providesProviderRepo makes the same call with caller-supplied values, and a null from the module
 * makes either route throw NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.provider.repository.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesProviderRepoFactory implements Factory<ProviderRepository> {
  private final StorageModule module;

  /**
   * Deferred: the App is requested only inside get.
   */
  private final Provider<App> applicationProvider;

  private final Provider<Serializer> serializerProvider;

  public StorageModule_ProvidesProviderRepoFactory(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public ProviderRepository get() {
    // Both providers are queried anew on each call before the module runs.
    return Preconditions.checkNotNull(
        module.providesProviderRepo(applicationProvider.get(), serializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesProviderRepoFactory create(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    return new StorageModule_ProvidesProviderRepoFactory(module, applicationProvider, serializerProvider);
  }

  /**
   * Use when the App and the Serializer are already resolved.
   */
  public static ProviderRepository providesProviderRepo(
      StorageModule instance, App application, Serializer serializer) {
    return Preconditions.checkNotNull(
        instance.providesProviderRepo(application, serializer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
