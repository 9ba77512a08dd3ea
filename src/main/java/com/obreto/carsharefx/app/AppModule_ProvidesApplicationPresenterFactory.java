/*
 * Dagger factory for ApplicationPresenter. Its get() takes the current App from the provider and
 * passes it to AppModule.providesApplicationPresenter, which returns that same App.
 */
package com.obreto.carsharefx.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesApplicationPresenterFactory
    implements Factory<ApplicationPresenter> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvidesApplicationPresenterFactory(
      AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ApplicationPresenter get() {
    // The provider is asked on every call rather than at construction, so the App is resolved only
    // when a presenter is actually needed.
    return providesApplicationPresenter(module, applicationProvider.get());
  }

  public static AppModule_ProvidesApplicationPresenterFactory create(
      AppModule module, Provider<App> applicationProvider) {
    return new AppModule_ProvidesApplicationPresenterFactory(module, applicationProvider);
  }

  public static ApplicationPresenter providesApplicationPresenter(
      AppModule instance, App application) {
    // Rejects a null result, failing with the given message.
    return Preconditions.checkNotNull(
        instance.providesApplicationPresenter(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
