/*
 * Dagger factory that produces the TrackingService binding by taking the App from its provider and
 * calling AppModule.provideTrackingService. It caches nothing itself, so each get() builds a fresh
 * CombinedTrackingServices, and any sharing comes from whatever holds this factory.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.tracking.service.TrackingService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTrackingServiceFactory implements Factory<TrackingService> {
  private final AppModule module;

  private final Provider<App> applicationProvider;

  public AppModule_ProvideTrackingServiceFactory(
      AppModule module, Provider<App> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TrackingService get() {
    return provideTrackingService(module, applicationProvider.get());
  }

  public static AppModule_ProvideTrackingServiceFactory create(
      AppModule module, Provider<App> applicationProvider) {
    return new AppModule_ProvideTrackingServiceFactory(module, applicationProvider);
  }

  public static TrackingService provideTrackingService(AppModule instance, App application) {
    // Turns a null from the module method into an exception carrying this message, instead of
    // letting null into the graph.
    return Preconditions.checkNotNull(
        instance.provideTrackingService(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
