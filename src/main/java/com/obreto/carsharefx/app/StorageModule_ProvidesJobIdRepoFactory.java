/*
 * Builds a JobIdRepository by passing the App and a Serializer to StorageModule.providesJobIdRepo.
 * The constructor and create store the module and two providers without calling them. get resolves
 * the App first, then the Serializer, and forwards both. The static providesJobIdRepo takes those
 * values ready-made, and both routes throw NullPointerException if the module yields null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.booking.repository.JobIdRepository;
import com.obreto.carsharefx.core.repository.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StorageModule_ProvidesJobIdRepoFactory implements Factory<JobIdRepository> {
  private final StorageModule module;

  /**
   * Queried on every get, so the App is not captured when the factory is built.
   */
  private final Provider<App> applicationProvider;

  private final Provider<Serializer> serializerProvider;

  public StorageModule_ProvidesJobIdRepoFactory(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public JobIdRepository get() {
    // Provider calls happen in argument order, application before serializer, each time get runs.
    return Preconditions.checkNotNull(
        module.providesJobIdRepo(applicationProvider.get(), serializerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StorageModule_ProvidesJobIdRepoFactory create(
      StorageModule module, Provider<App> applicationProvider, Provider<Serializer> serializerProvider) {
    return new StorageModule_ProvidesJobIdRepoFactory(module, applicationProvider, serializerProvider);
  }

  /**
   * Skips the providers when the caller already has the App and the Serializer.
   */
  public static JobIdRepository providesJobIdRepo(
      StorageModule instance, App application, Serializer serializer) {
    return Preconditions.checkNotNull(
        instance.providesJobIdRepo(application, serializer),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
