/*
 * Dagger factory that builds a BookingPresenter from thirteen dependencies. These are the booking,
 * key, tracking, translation and date services; the location and package managers; a String-keyed
 * BookingData cache; the config; a Scheduler; a number formatter; a booking notification sync
 * manager; and a credit card service factory. The constructor and create only store providers.
 * get() calls each provider once and passes the results positionally into BookingPresenter's
 * constructor. newInstance does the same with values already resolved.
 */
package com.obreto.carsharefx.presentation.booking;

import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.core.service.DateService;
import com.obreto.carsharefx.key.service.KeyService;
import com.obreto.carsharefx.payment.service.CreditCardServiceFactory;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.NumberFormatter;
import com.obreto.carsharefx.util.PackageManager;
import com.obreto.carsharefx.util.TranslationService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BookingPresenter_Factory implements Factory<BookingPresenter> {
  private final Provider<BookingService> bookingServiceProvider;

  private final Provider<KeyService> keyServiceProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<PackageManager> packageManagerProvider;

  /**
   * The generic type is part of the Dagger key, so the binding must be exactly Cache<String,
   * BookingData> for this provider to be supplied.
   */
  private final Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider;

  private final Provider<Config> configProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<NumberFormatter> numberFormatterProvider;

  private final Provider<DateService> dateServiceProvider;

  /**
   * The type here is BookingNotificationSyncManager, while the job injector above receives a
   * BookingNotificationTriggerManager under the same field name.
   */
  private final Provider<BookingNotificationSyncManager> bookingNotificationManagerProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<TranslationService> translationServiceProvider;

  private final Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider;

  /**
   * The parameter order here, in create and in newInstance must match BookingPresenter's
   * constructor, since values are passed purely by position.
   */
  public BookingPresenter_Factory(Provider<BookingService> bookingServiceProvider,
      Provider<KeyService> keyServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<Config> configProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<NumberFormatter> numberFormatterProvider,
      Provider<DateService> dateServiceProvider,
      Provider<BookingNotificationSyncManager> bookingNotificationManagerProvider,
      Provider<TrackingService> trackingServiceProvider,
      Provider<TranslationService> translationServiceProvider,
      Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider) {
    this.bookingServiceProvider = bookingServiceProvider;
    this.keyServiceProvider = keyServiceProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.upcomingBookingsCacheProvider = upcomingBookingsCacheProvider;
    this.configProvider = configProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.numberFormatterProvider = numberFormatterProvider;
    this.dateServiceProvider = dateServiceProvider;
    this.bookingNotificationManagerProvider = bookingNotificationManagerProvider;
    this.trackingServiceProvider = trackingServiceProvider;
    this.translationServiceProvider = translationServiceProvider;
    this.creditCardServiceFactoryProvider = creditCardServiceFactoryProvider;
  }

  /**
   * No caching happens here: two get() calls give two presenters, though dependencies from scoped
   * bindings may be the same objects.
   */
  @Override
  public BookingPresenter get() {
    // Java evaluates these thirteen get() calls left to right before the constructor runs. A
    // provider that throws stops construction, and the later providers are not called.
    return new BookingPresenter(bookingServiceProvider.get(), keyServiceProvider.get(), locationManagerProvider.get(), packageManagerProvider.get(), upcomingBookingsCacheProvider.get(), configProvider.get(), mainSchedulerProvider.get(), numberFormatterProvider.get(), dateServiceProvider.get(), bookingNotificationManagerProvider.get(), trackingServiceProvider.get(), translationServiceProvider.get(), creditCardServiceFactoryProvider.get());
  }

  public static BookingPresenter_Factory create(Provider<BookingService> bookingServiceProvider,
      Provider<KeyService> keyServiceProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<Config> configProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<NumberFormatter> numberFormatterProvider,
      Provider<DateService> dateServiceProvider,
      Provider<BookingNotificationSyncManager> bookingNotificationManagerProvider,
      Provider<TrackingService> trackingServiceProvider,
      Provider<TranslationService> translationServiceProvider,
      Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider) {
    // Only wraps the providers; nothing is resolved until get() is called.
    return new BookingPresenter_Factory(bookingServiceProvider, keyServiceProvider, locationManagerProvider, packageManagerProvider, upcomingBookingsCacheProvider, configProvider, mainSchedulerProvider, numberFormatterProvider, dateServiceProvider, bookingNotificationManagerProvider, trackingServiceProvider, translationServiceProvider, creditCardServiceFactoryProvider);
  }

  /**
   * Skips providers entirely; the caller supplies all thirteen resolved dependencies in
   * constructor order.
   */
  public static BookingPresenter newInstance(BookingService bookingService, KeyService keyService,
      LocationManager locationManager, PackageManager packageManager,
      Cache<String, BookingData> upcomingBookingsCache, Config config,
      Scheduler mainScheduler, NumberFormatter numberFormatter, DateService dateService,
      BookingNotificationSyncManager bookingNotificationManager,
      TrackingService trackingService, TranslationService translationService,
      CreditCardServiceFactory creditCardServiceFactory) {
    return new BookingPresenter(bookingService, keyService, locationManager, packageManager, upcomingBookingsCache, config, mainScheduler, numberFormatter, dateService, bookingNotificationManager, trackingService, translationService, creditCardServiceFactory);
  }
}
