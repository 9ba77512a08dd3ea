/*
 * Supplies JsonParser instances through AppModule.providesJsonParser, which takes no dependencies,
 * so the factory holds only the module. get() and the static providesJsonParser end in the same
 * call.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.core.repository.JsonParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesJsonParserFactory implements Factory<JsonParser> {
  private final AppModule module;

  public AppModule_ProvidesJsonParserFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public JsonParser get() {
    return providesJsonParser(module);
  }

  public static AppModule_ProvidesJsonParserFactory create(AppModule module) {
    return new AppModule_ProvidesJsonParserFactory(module);
  }

  public static JsonParser providesJsonParser(AppModule instance) {
    // A null result fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.providesJsonParser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
