/*
 * Supplies BookingService instances by resolving nine dependency providers and passing their
 * values, with the stored ServiceModule, to the module's providesBookingService method. The
 * constructor and create only store providers, so nothing is resolved until get() runs. Each get()
 * call asks every provider again and invokes the module method again, and this class keeps no
 * service between calls. The static providesBookingService is the shared path for get() and for
 * callers that already hold the dependencies, and it refuses a null result.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.booking.model.Booking;
import com.obreto.carsharefx.booking.model.BookingData;
import com.obreto.carsharefx.booking.model.UserBookings;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.core.repository.Cache;
import com.obreto.carsharefx.station.service.StationService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesBookingServiceFactory implements Factory<BookingService> {
  /**
   * The module whose instance method builds the service; it is set once in the constructor, so
   * every get() call goes through this same object.
   */
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  /**
   * The three cache providers are all keyed by String and differ only in value type (UserBookings,
   * Booking, BookingData), so the compiler's generic checks stop them from being swapped in the
   * argument lists.
   */
  private final Provider<Cache<String, UserBookings>> cacheProvider;

  private final Provider<Cache<String, Booking>> bookingCacheProvider;

  private final Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider;

  private final Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider;

  private final Provider<Logger> loggerProvider;

  public ServiceModule_ProvidesBookingServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<StationService> stationServiceProvider, Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, UserBookings>> cacheProvider,
      Provider<Cache<String, Booking>> bookingCacheProvider,
      Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<Logger> loggerProvider) {
    // Nothing here is checked for null; a null provider only surfaces as a NullPointerException
    // when get() dereferences it.
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.stationServiceProvider = stationServiceProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.cacheProvider = cacheProvider;
    this.bookingCacheProvider = bookingCacheProvider;
    this.bookingNotificationSyncManagerProvider = bookingNotificationSyncManagerProvider;
    this.upcomingBookingsCacheProvider = upcomingBookingsCacheProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BookingService get() {
    // Providers are resolved left to right in the order below, which matches the module method's
    // parameters, so any side effects of resolving them happen in this order; each value is
    // fetched anew on every call.
    return providesBookingService(
        module,
        retrofitProvider.get(),
        sessionRepositoryProvider.get(),
        stationServiceProvider.get(),
        errorUtilsProvider.get(),
        cacheProvider.get(),
        bookingCacheProvider.get(),
        bookingNotificationSyncManagerProvider.get(),
        upcomingBookingsCacheProvider.get(),
        loggerProvider.get());
  }

  /**
   * Static alternative to the constructor with the same argument order; it does no extra work.
   */
  public static ServiceModule_ProvidesBookingServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<StationService> stationServiceProvider, Provider<ErrorUtils> errorUtilsProvider,
      Provider<Cache<String, UserBookings>> cacheProvider,
      Provider<Cache<String, Booking>> bookingCacheProvider,
      Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider,
      Provider<Cache<String, BookingData>> upcomingBookingsCacheProvider,
      Provider<Logger> loggerProvider) {
    return new ServiceModule_ProvidesBookingServiceFactory(
        module,
        retrofitProvider,
        sessionRepositoryProvider,
        stationServiceProvider,
        errorUtilsProvider,
        cacheProvider,
        bookingCacheProvider,
        bookingNotificationSyncManagerProvider,
        upcomingBookingsCacheProvider,
        loggerProvider);
  }

  public static BookingService providesBookingService(ServiceModule instance, Retrofit retrofit,
      SessionRepository sessionRepository, StationService stationService, ErrorUtils errorUtils,
      Cache<String, UserBookings> cache, Cache<String, Booking> bookingCache,
      BookingNotificationSyncManager bookingNotificationSyncManager,
      Cache<String, BookingData> upcomingBookingsCache, Logger logger) {
    // A null from the module method becomes a NullPointerException carrying the message below, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(
        instance.providesBookingService(
            retrofit,
            sessionRepository,
            stationService,
            errorUtils,
            cache,
            bookingCache,
            bookingNotificationSyncManager,
            upcomingBookingsCache,
            logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
