/*
 * Creates BookingOfferPresenter objects for Dagger from eight providers: main scheduler, config,
 * booking-offer service, package and location managers, application presenter, number formatter
 * and tracking service. get resolves all eight when it is called and feeds them to the presenter
 * constructor in that order. create only stores the providers, and newInstance builds the
 * presenter from values that are already resolved.
 */
package com.obreto.carsharefx.presentation.booking_offer;

import com.obreto.carsharefx.app.ApplicationPresenter;
import com.obreto.carsharefx.booking_offer.service.BookingOfferService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.NumberFormatter;
import com.obreto.carsharefx.util.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BookingOfferPresenter_Factory implements Factory<BookingOfferPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Config> configProvider;

  private final Provider<BookingOfferService> bookingOfferServiceProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<ApplicationPresenter> applicationPresenterProvider;

  private final Provider<NumberFormatter> numberFormatterProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  /**
   * The providers are stored but not read, so building the factory never creates any dependency;
   * that happens later, in get.
   */
  public BookingOfferPresenter_Factory(Provider<Scheduler> mainSchedulerProvider, Provider<Config> configProvider, Provider<BookingOfferService> bookingOfferServiceProvider, Provider<PackageManager> packageManagerProvider, Provider<LocationManager> locationManagerProvider, Provider<ApplicationPresenter> applicationPresenterProvider, Provider<NumberFormatter> numberFormatterProvider, Provider<TrackingService> trackingServiceProvider) {  
      this.mainSchedulerProvider = mainSchedulerProvider;
      this.configProvider = configProvider;
      this.bookingOfferServiceProvider = bookingOfferServiceProvider;
      this.packageManagerProvider = packageManagerProvider;
      this.locationManagerProvider = locationManagerProvider;
      this.applicationPresenterProvider = applicationPresenterProvider;
      this.numberFormatterProvider = numberFormatterProvider;
      this.trackingServiceProvider = trackingServiceProvider;
  }

  /**
   * Builds a new presenter each time, because the factory keeps no instance, so any sharing must
   * come from a scope on the binding that uses this factory. If any provider throws, no presenter
   * is created and the exception reaches the caller.
   */
  @Override
  public BookingOfferPresenter get() {  
    return new BookingOfferPresenter(mainSchedulerProvider.get(), configProvider.get(), bookingOfferServiceProvider.get(), packageManagerProvider.get(), locationManagerProvider.get(), applicationPresenterProvider.get(), numberFormatterProvider.get(), trackingServiceProvider.get());
  }

  /**
   * Does the same as the constructor, as a static method, so callers never need to use new on the
   * factory.
   */
  public static BookingOfferPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider, Provider<Config> configProvider, Provider<BookingOfferService> bookingOfferServiceProvider, Provider<PackageManager> packageManagerProvider, Provider<LocationManager> locationManagerProvider, Provider<ApplicationPresenter> applicationPresenterProvider, Provider<NumberFormatter> numberFormatterProvider, Provider<TrackingService> trackingServiceProvider) {  
    return new BookingOfferPresenter_Factory(mainSchedulerProvider, configProvider, bookingOfferServiceProvider, packageManagerProvider, locationManagerProvider, applicationPresenterProvider, numberFormatterProvider, trackingServiceProvider);
  }

  /**
   * Bypasses the providers entirely, so a caller with ready values, such as a test, gets the same
   * construction as get. Its parameter order must follow the presenter constructor, together with
   * get.
   */
  public static BookingOfferPresenter newInstance(Scheduler mainScheduler, Config config, BookingOfferService bookingOfferService, PackageManager packageManager, LocationManager locationManager, ApplicationPresenter applicationPresenter, NumberFormatter numberFormatter, TrackingService trackingService) {  
    return new BookingOfferPresenter(mainScheduler, config, bookingOfferService, packageManager, locationManager, applicationPresenter, numberFormatter, trackingService);
  }
}
