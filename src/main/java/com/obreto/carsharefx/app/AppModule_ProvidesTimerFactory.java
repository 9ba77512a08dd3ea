/*
 * Supplies this project's util Timer, not java.util.Timer, through AppModule.providesTimer, which
 * needs no arguments.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.Timer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesTimerFactory implements Factory<Timer> {
  private final AppModule module;

  public AppModule_ProvidesTimerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Timer get() {
    return providesTimer(module);
  }

  public static AppModule_ProvidesTimerFactory create(AppModule module) {
    return new AppModule_ProvidesTimerFactory(module);
  }

  public static Timer providesTimer(AppModule instance) {
    // Each get() calls the module again; a null return throws instead of being returned.
    return Preconditions.checkNotNull(
        instance.providesTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
