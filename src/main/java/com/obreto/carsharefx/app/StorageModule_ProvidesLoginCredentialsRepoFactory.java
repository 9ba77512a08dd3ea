/*
 * Produces the LoginCredentialsRepository that StorageModule.providesLoginCredentialsRepo builds
 * from the App and a Serializer. The factory keeps the module and two providers and resolves
 * neither until get runs. get then calls applicationProvider before serializerProvider and passes
 * both on. The static helper makes the same module call with values the caller supplies, and both
 * routes reject a null result by throwing NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository;
import com.obreto.carsharefx.core.repository.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesLoginCredentialsRepoFactory implements Factory<LoginCredentialsRepository> {
  private final StorageModule module;

  /**
   * Held as a provider rather than an App, so the application is fetched at get time.
   */
  private final Provider<App> applicationProvider;

  private final Provider<Serializer> serializerProvider;

  public StorageModule_ProvidesLoginCredentialsRepoFactory(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public LoginCredentialsRepository get() {
    // Both providers are asked again on every call; whether the same repository comes back is
    // decided by the module and the providers.
    return Preconditions.checkNotNull(
        module.providesLoginCredentialsRepo(applicationProvider.get(), serializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesLoginCredentialsRepoFactory create(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    return new StorageModule_ProvidesLoginCredentialsRepoFactory(module, applicationProvider, serializerProvider);
  }

  /**
   * For callers that already hold the App and the Serializer.
   */
  public static LoginCredentialsRepository providesLoginCredentialsRepo(
      StorageModule instance, App application, Serializer serializer) {
    return Preconditions.checkNotNull(
        instance.providesLoginCredentialsRepo(application, serializer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
