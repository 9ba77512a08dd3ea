/*
 * Supplies a Serializer by calling AppModule.providesSerializer.
 * AppModule_ProvidesScreenSerializerFactory produces the same type from providesScreenSerializer,
 * so the module method name, not the type, tells them apart.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.Serializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesSerializerFactory implements Factory<Serializer> {
  private final AppModule module;

  public AppModule_ProvidesSerializerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Serializer get() {
    return providesSerializer(module);
  }

  public static AppModule_ProvidesSerializerFactory create(AppModule module) {
    return new AppModule_ProvidesSerializerFactory(module);
  }

  public static Serializer providesSerializer(AppModule instance) {
    // A null from the module throws here.
    return Preconditions.checkNotNull(
        instance.providesSerializer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
