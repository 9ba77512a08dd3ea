/*
 * Supplies Validator instances through the argument-free AppModule.providesValidator, so only the
 * module is kept.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.Validator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesValidatorFactory implements Factory<Validator> {
  private final AppModule module;

  public AppModule_ProvidesValidatorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Validator get() {
    return providesValidator(module);
  }

  public static AppModule_ProvidesValidatorFactory create(AppModule module) {
    return new AppModule_ProvidesValidatorFactory(module);
  }

  public static Validator providesValidator(AppModule instance) {
    // get() delegates here; the module method runs again on each call, and a null result fails
    // with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.providesValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
