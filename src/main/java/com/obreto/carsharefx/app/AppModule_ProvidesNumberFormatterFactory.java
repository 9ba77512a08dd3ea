/*
 * Supplies NumberFormatter instances through AppModule.providesNumberFormatter, which takes no
 * arguments, so the factory keeps just the module reference.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.NumberFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesNumberFormatterFactory implements Factory<NumberFormatter> {
  private final AppModule module;

  public AppModule_ProvidesNumberFormatterFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NumberFormatter get() {
    return providesNumberFormatter(module);
  }

  public static AppModule_ProvidesNumberFormatterFactory create(AppModule module) {
    return new AppModule_ProvidesNumberFormatterFactory(module);
  }

  public static NumberFormatter providesNumberFormatter(AppModule instance) {
    // get() delegates here; the module method runs on each call, and a null return is turned into
    // a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesNumberFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
