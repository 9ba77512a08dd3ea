/*
 * Creates a KeyRepository from the App and a Serializer through StorageModule.providesKeyRepo.
 * Construction only records the module and the two providers. get asks applicationProvider and
 * then serializerProvider for values and hands them to the module. The static providesKeyRepo
 * accepts the values directly, and either path raises NullPointerException with the message shown
 * if the module returns null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.key.repository.KeyRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesKeyRepoFactory implements Factory<KeyRepository> {
  private final StorageModule module;

  /**
   * Resolved lazily inside get, not when the factory is constructed.
   */
  private final Provider<App> applicationProvider;

  private final Provider<Serializer> serializerProvider;

  public StorageModule_ProvidesKeyRepoFactory(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public KeyRepository get() {
    // Each call queries both providers again before invoking the module.
    return Preconditions.checkNotNull(
        module.providesKeyRepo(applicationProvider.get(), serializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesKeyRepoFactory create(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    return new StorageModule_ProvidesKeyRepoFactory(module, applicationProvider, serializerProvider);
  }

  /**
   * Direct variant for callers that already hold both inputs.
   */
  public static KeyRepository providesKeyRepo(
      StorageModule instance, App application, Serializer serializer) {
    return Preconditions.checkNotNull(
        instance.providesKeyRepo(application, serializer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
