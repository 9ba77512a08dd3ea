/*
 * Supplies the RxJava Scheduler bound by AppModule.providesMainScheduler; no other dependency is
 * needed, so only the module is stored.
 */
package com.obreto.carsharefx.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

public final class AppModule_ProvidesMainSchedulerFactory implements Factory<Scheduler> {
  private final AppModule module;

  public AppModule_ProvidesMainSchedulerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return providesMainScheduler(module);
  }

  public static AppModule_ProvidesMainSchedulerFactory create(AppModule module) {
    return new AppModule_ProvidesMainSchedulerFactory(module);
  }

  public static Scheduler providesMainScheduler(AppModule instance) {
    // Every get() goes back to the module method, and a null return throws a NullPointerException
    // with this message instead of being handed on.
    return Preconditions.checkNotNull(
        instance.providesMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
