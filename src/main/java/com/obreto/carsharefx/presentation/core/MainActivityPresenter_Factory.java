/*
 * Builds MainActivityPresenter instances for the dependency-injection graph from five providers,
 * one per constructor argument. get() asks every provider for a value on each call and passes the
 * values in constructor order to newInstance, so each call yields a new presenter. create is a
 * static way to build the factory, and newInstance lets callers construct the presenter directly
 * from values they already hold.
 */
package com.obreto.carsharefx.presentation.core;

import com.obreto.carsharefx.app.ApplicationPresenter;
import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.static_content.service.StaticContentService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<ApplicationPresenter> applicationPresenterProvider;

  private final Provider<Config> configProvider;

  private final Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider;

  private final Provider<StaticContentService> staticContentServiceProvider;

  public MainActivityPresenter_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<ApplicationPresenter> applicationPresenterProvider,
      Provider<Config> configProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<StaticContentService> staticContentServiceProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.applicationPresenterProvider = applicationPresenterProvider;
    this.configProvider = configProvider;
    this.upcomingBookingsCacheProvider = upcomingBookingsCacheProvider;
    this.staticContentServiceProvider = staticContentServiceProvider;
  }

  /**
   * Providers are read in the constructor's parameter order: scheduler, application presenter,
   * config, bookings cache, static content service.
   */
  @Override
  public MainActivityPresenter get() {
    return newInstance(mainSchedulerProvider.get(),
        applicationPresenterProvider.get(),
        configProvider.get(),
        upcomingBookingsCacheProvider.get(),
        staticContentServiceProvider.get());
  }

  public static MainActivityPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider,
      Provider<ApplicationPresenter> applicationPresenterProvider,
      Provider<Config> configProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<StaticContentService> staticContentServiceProvider) {
    return new MainActivityPresenter_Factory(mainSchedulerProvider, applicationPresenterProvider, configProvider, upcomingBookingsCacheProvider, staticContentServiceProvider);
  }

  /**
   * Qualifiers such as the named main scheduler and the upcoming bookings cache are resolved by
   * the providers, so this plain constructor call takes whatever values it is given.
   */
  public static MainActivityPresenter newInstance(Scheduler mainScheduler,
      ApplicationPresenter applicationPresenter, Config config,
      Cache<String, BookingData> upcomingBookingsCache,
      StaticContentService staticContentService) {
    return new MainActivityPresenter(mainScheduler, applicationPresenter, config, upcomingBookingsCache, staticContentService);
  }
}
