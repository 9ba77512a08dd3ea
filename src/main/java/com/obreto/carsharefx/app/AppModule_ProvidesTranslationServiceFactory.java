/*
 * Supplies TranslationService objects by passing the App from appProvider to
 * AppModule.providesTranslationService. The ErrorUtils and NotificationManager factories here take
 * a TranslationService provider, and this factory is one way such a provider can be backed.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.TranslationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesTranslationServiceFactory implements Factory<TranslationService> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModule_ProvidesTranslationServiceFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public TranslationService get() {
    return providesTranslationService(module, appProvider.get());
  }

  public static AppModule_ProvidesTranslationServiceFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvidesTranslationServiceFactory(module, appProvider);
  }

  public static TranslationService providesTranslationService(AppModule instance, App app) {
    // A null from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesTranslationService(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
