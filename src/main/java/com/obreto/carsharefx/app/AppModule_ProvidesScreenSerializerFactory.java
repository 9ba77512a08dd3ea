/*
 * Supplies a Serializer by calling AppModule.providesScreenSerializer.
 * AppModule_ProvidesSerializerFactory also yields a Serializer but calls a different module
 * method, so the two are told apart by method, not by type.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesScreenSerializerFactory implements Factory<Serializer> {
  private final AppModule module;

  public AppModule_ProvidesScreenSerializerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Serializer get() {
    return providesScreenSerializer(module);
  }

  public static AppModule_ProvidesScreenSerializerFactory create(AppModule module) {
    return new AppModule_ProvidesScreenSerializerFactory(module);
  }

  public static Serializer providesScreenSerializer(AppModule instance) {
    // A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesScreenSerializer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
