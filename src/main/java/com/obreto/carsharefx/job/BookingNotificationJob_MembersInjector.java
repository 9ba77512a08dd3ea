/*
 * Dagger members injector that fills BookingNotificationJob's trigger manager and logger fields.
 * injectMembers takes one value from each provider and hands it to the matching static setter,
 * which assigns the field directly. The static setters can also be called on their own with values
 * obtained elsewhere.
 */
package com.obreto.carsharefx.job;

import com.obreto.carsharefx.booking.service.BookingNotificationTriggerManager;
import com.obreto.carsharefx.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingNotificationJob_MembersInjector implements MembersInjector<BookingNotificationJob> {
  private final Provider<BookingNotificationTriggerManager> bookingNotificationManagerProvider;

  private final Provider<Logger> loggerProvider;

  public BookingNotificationJob_MembersInjector(
      Provider<BookingNotificationTriggerManager> bookingNotificationManagerProvider,
      Provider<Logger> loggerProvider) {
    this.bookingNotificationManagerProvider = bookingNotificationManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<BookingNotificationJob> create(
      Provider<BookingNotificationTriggerManager> bookingNotificationManagerProvider,
      Provider<Logger> loggerProvider) {
    return new BookingNotificationJob_MembersInjector(bookingNotificationManagerProvider, loggerProvider);
  }

  @Override
  public void injectMembers(BookingNotificationJob instance) {
    // The manager is assigned before the logger. Whether each get() returns a new or shared
    // instance depends on how the provider is bound.
    injectBookingNotificationManager(instance, bookingNotificationManagerProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectBookingNotificationManager(BookingNotificationJob instance,
      BookingNotificationTriggerManager bookingNotificationManager) {
    // The field is written directly from this class, so it must not be private in
    // BookingNotificationJob.
    instance.bookingNotificationManager = bookingNotificationManager;
  }

  public static void injectLogger(BookingNotificationJob instance, Logger logger) {
    instance.logger = logger;
  }
}
