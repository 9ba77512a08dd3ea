/*
 * Builds BookingConfirmationPresenter instances for Dagger from seven providers: a main rx
 * Scheduler, the booking and notification sync services, the user and tracking services, a number
 * formatter and the config. The factory holds only providers. get resolves all seven when it is
 * called and passes them, in a fixed order, to the presenter constructor. newInstance does the
 * same construction from values that are already resolved, without touching any provider.
 */
package com.obreto.carsharefx.presentation.booking_confirmation;

import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.user.service.UserService;
import com.obreto.carsharefx.util.NumberFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BookingConfirmationPresenter_Factory implements Factory<BookingConfirmationPresenter> {
  /**
   * This scheduler is the presenter's first constructor argument, and which thread it runs on is
   * decided by whatever binds it, not by this factory.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<BookingService> bookingServiceProvider;

  private final Provider<BookingNotificationSyncManager> bookingNotificationManagerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<NumberFormatter> numberFormatterProvider;

  private final Provider<Config> configProvider;

  public BookingConfirmationPresenter_Factory(Provider<Scheduler> mainSchedulerProvider, Provider<BookingService> bookingServiceProvider, Provider<BookingNotificationSyncManager> bookingNotificationManagerProvider, Provider<UserService> userServiceProvider, Provider<TrackingService> trackingServiceProvider, Provider<NumberFormatter> numberFormatterProvider, Provider<Config> configProvider) {  
      this.mainSchedulerProvider = mainSchedulerProvider;
      this.bookingServiceProvider = bookingServiceProvider;
      this.bookingNotificationManagerProvider = bookingNotificationManagerProvider;
      this.userServiceProvider = userServiceProvider;
      this.trackingServiceProvider = trackingServiceProvider;
      this.numberFormatterProvider = numberFormatterProvider;
      this.configProvider = configProvider;
  }

  /**
   * Nothing is cached, so every call resolves each provider again and builds a new presenter. Two
   * calls therefore return two distinct presenters even when the providers return shared
   * instances.
   */
  @Override
  public BookingConfirmationPresenter get() {  
    return new BookingConfirmationPresenter(mainSchedulerProvider.get(), bookingServiceProvider.get(), bookingNotificationManagerProvider.get(), userServiceProvider.get(), trackingServiceProvider.get(), numberFormatterProvider.get(), configProvider.get());
  }

  /**
   * Only stores the providers and resolves nothing until get is called, so a provider that fails
   * shows up there, not here.
   */
  public static BookingConfirmationPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider, Provider<BookingService> bookingServiceProvider, Provider<BookingNotificationSyncManager> bookingNotificationManagerProvider, Provider<UserService> userServiceProvider, Provider<TrackingService> trackingServiceProvider, Provider<NumberFormatter> numberFormatterProvider, Provider<Config> configProvider) {  
    return new BookingConfirmationPresenter_Factory(mainSchedulerProvider, bookingServiceProvider, bookingNotificationManagerProvider, userServiceProvider, trackingServiceProvider, numberFormatterProvider, configProvider);
  }

  /**
   * The argument order mirrors the presenter constructor, so if that constructor changes, this
   * method, get and create must change together.
   */
  public static BookingConfirmationPresenter newInstance(Scheduler mainScheduler, BookingService bookingService, BookingNotificationSyncManager bookingNotificationManager, UserService userService, TrackingService trackingService, NumberFormatter numberFormatter, Config config) {  
    return new BookingConfirmationPresenter(mainScheduler, bookingService, bookingNotificationManager, userService, trackingService, numberFormatter, config);
  }
}
