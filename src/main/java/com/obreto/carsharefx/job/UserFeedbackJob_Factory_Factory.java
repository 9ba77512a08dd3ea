/*
 * Dagger factory producing UserFeedbackJob.Factory instances. It hands over the booking service
 * and logger providers themselves rather than resolved values. UserFeedbackJob.Factory therefore
 * obtains those dependencies itself.
 */
package com.obreto.carsharefx.job;

import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserFeedbackJob_Factory_Factory implements Factory<UserFeedbackJob.Factory> {
  private final Provider<BookingService> bookingServiceProvider;

  private final Provider<Logger> loggerProvider;

  public UserFeedbackJob_Factory_Factory(Provider<BookingService> bookingServiceProvider,
      Provider<Logger> loggerProvider) {
    this.bookingServiceProvider = bookingServiceProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public UserFeedbackJob.Factory get() {
    // Each call builds a new UserFeedbackJob.Factory; no instance is cached.
    return new UserFeedbackJob.Factory(bookingServiceProvider, loggerProvider);
  }

  public static UserFeedbackJob_Factory_Factory create(
      Provider<BookingService> bookingServiceProvider, Provider<Logger> loggerProvider) {
    return new UserFeedbackJob_Factory_Factory(bookingServiceProvider, loggerProvider);
  }

  /**
   * Builds the same object as get() from providers given by the caller.
   */
  public static UserFeedbackJob.Factory newInstance(Provider<BookingService> bookingServiceProvider,
      Provider<Logger> loggerProvider) {
    return new UserFeedbackJob.Factory(bookingServiceProvider, loggerProvider);
  }
}
