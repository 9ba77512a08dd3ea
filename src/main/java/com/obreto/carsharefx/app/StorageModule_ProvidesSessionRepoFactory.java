/*
 * Supplies the SessionRepository that StorageModule.providesSessionRepo creates from the App and a
 * Serializer. The constructor and create just keep the module and two providers. get resolves
 * applicationProvider and then serializerProvider and passes both on. The static
 * providesSessionRepo accepts resolved values instead, and both paths throw NullPointerException
 * rather than return null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.core.repository.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesSessionRepoFactory implements Factory<SessionRepository> {
  private final StorageModule module;

  /**
   * Not called until get, so the App is looked up on each call.
   */
  private final Provider<App> applicationProvider;

  private final Provider<Serializer> serializerProvider;

  public StorageModule_ProvidesSessionRepoFactory(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public SessionRepository get() {
    // Each get repeats both provider lookups; any reuse of a single repository comes from the
    // providers or the module.
    return Preconditions.checkNotNull(
        module.providesSessionRepo(applicationProvider.get(), serializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesSessionRepoFactory create(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    return new StorageModule_ProvidesSessionRepoFactory(module, applicationProvider, serializerProvider);
  }

  /**
   * Direct variant for callers that already hold both arguments.
   */
  public static SessionRepository providesSessionRepo(
      StorageModule instance, App application, Serializer serializer) {
    return Preconditions.checkNotNull(
        instance.providesSessionRepo(application, serializer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
