/*
 * Supplies an OtaKeysCredentialsRepository by handing the App and a Serializer to
 * StorageModule.providesOtaKeysCredentialsRepo. Building the factory stores only the module and
 * the two providers. On each call, get resolves the App, then the Serializer, and forwards both.
 * The static providesOtaKeysCredentialsRepo takes those values directly, and on either path a null
 * from the module becomes a NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.key.repository.OtaKeysCredentialsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesOtaKeysCredentialsRepoFactory implements Factory<OtaKeysCredentialsRepository> {
  private final StorageModule module;

  /**
   * Held as a provider, so nothing is resolved until get.
   */
  private final Provider<App> applicationProvider;

  private final Provider<Serializer> serializerProvider;

  public StorageModule_ProvidesOtaKeysCredentialsRepoFactory(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public OtaKeysCredentialsRepository get() {
    // Arguments are evaluated left to right, so the App is obtained before the Serializer every
    // time.
    return Preconditions.checkNotNull(
        module.providesOtaKeysCredentialsRepo(applicationProvider.get(), serializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesOtaKeysCredentialsRepoFactory create(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    return new StorageModule_ProvidesOtaKeysCredentialsRepoFactory(module, applicationProvider, serializerProvider);
  }

  /**
   * Null-checked direct call, for callers with both values at hand.
   */
  public static OtaKeysCredentialsRepository providesOtaKeysCredentialsRepo(
      StorageModule instance, App application, Serializer serializer) {
    return Preconditions.checkNotNull(
        instance.providesOtaKeysCredentialsRepo(application, serializer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
