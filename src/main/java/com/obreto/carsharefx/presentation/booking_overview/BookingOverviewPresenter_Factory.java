/*
 * Builds BookingOverviewPresenter instances from five providers: the booking service, a cache of
 * BookingData keyed by String, an asset manager, a scheduler and a number formatter. get() pulls
 * one value from each provider on every call and passes them to the constructor in a fixed order.
 * create wraps the providers, and newInstance takes ready values instead, for callers that hold no
 * providers.
 */
package com.obreto.carsharefx.presentation.booking_overview;

import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.NumberFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BookingOverviewPresenter_Factory implements Factory<BookingOverviewPresenter> {
  private final Provider<BookingService> bookingServiceProvider;

  private final Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<NumberFormatter> numberFormatterProvider;

  public BookingOverviewPresenter_Factory(Provider<BookingService> bookingServiceProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<AssetManager> assetManagerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<NumberFormatter> numberFormatterProvider) {
    this.bookingServiceProvider = bookingServiceProvider;
    this.upcomingBookingsCacheProvider = upcomingBookingsCacheProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.numberFormatterProvider = numberFormatterProvider;
  }

  /**
   * Each call builds a fresh presenter; scoping or reuse depends on how this factory is wrapped.
   */
  @Override
  public BookingOverviewPresenter get() {
    return new BookingOverviewPresenter(
        bookingServiceProvider.get(),
        upcomingBookingsCacheProvider.get(),
        assetManagerProvider.get(),
        mainSchedulerProvider.get(),
        numberFormatterProvider.get());
  }

  public static BookingOverviewPresenter_Factory create(
      Provider<BookingService> bookingServiceProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<NumberFormatter> numberFormatterProvider) {
    // Only forwards the five providers, in order, to the constructor.
    return new BookingOverviewPresenter_Factory(bookingServiceProvider, upcomingBookingsCacheProvider, assetManagerProvider, mainSchedulerProvider, numberFormatterProvider);
  }

  /** Proxies {@link BookingOverviewPresenter#BookingOverviewPresenter(BookingService, Cache, AssetManager, Scheduler, NumberFormatter)} */
  public static BookingOverviewPresenter newInstance(
      BookingService bookingService, Cache<String, BookingData> upcomingBookingsCache,
      AssetManager assetManager, Scheduler mainScheduler, NumberFormatter numberFormatter) {
    // Argument order must match the presenter constructor exactly, since two swapped providers of
    // different types would not compile but any later added parameter of a repeated type could
    // silently swap.
    return new BookingOverviewPresenter(
        bookingService,
        upcomingBookingsCache,
        assetManager,
        mainScheduler,
        numberFormatter);
  }
}
