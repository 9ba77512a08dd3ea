/*
 * Supplies NotificationManager objects by calling AppModule.providesNotificationManager with an
 * App and a TranslationService. The constructor stores the module and both providers. get()
 * resolves both dependencies and hands them to the static providesNotificationManager, which
 * forwards the call to the module and checks the result for null.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.NotificationManager;
import com.obreto.carsharefx.util.TranslationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesNotificationManagerFactory implements Factory<NotificationManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  private final Provider<TranslationService> translationServiceProvider;

  public AppModule_ProvidesNotificationManagerFactory(
      AppModule module,
      Provider<App> appProvider,
      Provider<TranslationService> translationServiceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.translationServiceProvider = translationServiceProvider;
  }

  @Override
  public NotificationManager get() {
    // Java evaluates arguments left to right, so the App provider is queried before the
    // TranslationService provider on each call.
    return providesNotificationManager(module, appProvider.get(), translationServiceProvider.get());
  }

  public static AppModule_ProvidesNotificationManagerFactory create(
      AppModule module,
      Provider<App> appProvider,
      Provider<TranslationService> translationServiceProvider) {
    return new AppModule_ProvidesNotificationManagerFactory(module, appProvider, translationServiceProvider);
  }

  public static NotificationManager providesNotificationManager(
      AppModule instance,
      App app,
      TranslationService translationService) {
    // A null from the module throws here.
    return Preconditions.checkNotNull(
        instance.providesNotificationManager(app, translationService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
