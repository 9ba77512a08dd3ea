/*
 * Dagger factory for ApplicationState that fetches the App on each get() and asks AppModule for
 * its current state. With no caching here, every call reaches getApplicationState again, which
 * matches the unscoped binding.
 */
package com.obreto.carsharefx.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesApplicationStateFactory
    implements Factory<ApplicationState> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvidesApplicationStateFactory(
      AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationState get() {
    return providesApplicationState(module, applicationProvider.get());
  }

  public static AppModule_ProvidesApplicationStateFactory create(
      AppModule module, Provider<App> applicationProvider) {
    return new AppModule_ProvidesApplicationStateFactory(module, applicationProvider);
  }

  public static ApplicationState providesApplicationState(
      AppModule instance, App application) {
    // A null state from the application fails here with this message rather than reaching the
    // injected field.
    return Preconditions.checkNotNull(
        instance.providesApplicationState(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
