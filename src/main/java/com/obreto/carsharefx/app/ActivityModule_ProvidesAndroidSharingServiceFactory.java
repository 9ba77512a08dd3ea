/*
 * Dagger Factory for SharingService: get() fetches a Logger from its provider on each call and
 * delegates to ActivityModule.providesAndroidSharingService, while the static helper rejects a
 * null result. Each get() call runs the module method again, so any reuse of one instance comes
 * from the caller.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.SharingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidesAndroidSharingServiceFactory implements Factory<SharingService> {
  private final ActivityModule module;

  private final Provider<Logger> loggerProvider;

  public ActivityModule_ProvidesAndroidSharingServiceFactory(ActivityModule module,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SharingService get() {
    return providesAndroidSharingService(module, loggerProvider.get());
  }

  public static ActivityModule_ProvidesAndroidSharingServiceFactory create(ActivityModule module,
      Provider<Logger> loggerProvider) {
    return new ActivityModule_ProvidesAndroidSharingServiceFactory(module, loggerProvider);
  }

  public static SharingService providesAndroidSharingService(ActivityModule instance,
      Logger logger) {
    // Throws NullPointerException with this message if the module method returns null, since the
    // binding is not @Nullable.
    return Preconditions.checkNotNull(
        instance.providesAndroidSharingService(logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
