/*
 * Builds CheckInSuccessPresenter instances for Dagger from six providers: main scheduler, booking
 * service, config, job manager, logger and number formatter. get() resolves every provider at call
 * time and passes the results to the presenter constructor in one fixed order. create() wraps a
 * set of providers in a factory. newInstance() skips the providers and builds a presenter from
 * values the caller already has.
 */
package com.obreto.carsharefx.presentation.checkin_success;

import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.job.JobManager;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.NumberFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class CheckInSuccessPresenter_Factory implements Factory<CheckInSuccessPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<BookingService> bookingServiceProvider;

  private final Provider<Config> configProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<NumberFormatter> numberFormatterProvider;

  public CheckInSuccessPresenter_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<BookingService> bookingServiceProvider, Provider<Config> configProvider,
      Provider<JobManager> jobManagerProvider, Provider<Logger> loggerProvider,
      Provider<NumberFormatter> numberFormatterProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.bookingServiceProvider = bookingServiceProvider;
    this.configProvider = configProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.loggerProvider = loggerProvider;
    this.numberFormatterProvider = numberFormatterProvider;
  }

  /**
   * Nothing is cached here, so every call builds a new presenter and calls get() on all six
   * providers again. The order of the arguments must match the constructor's parameter order.
   */
  @Override
  public CheckInSuccessPresenter get() {
    return new CheckInSuccessPresenter(mainSchedulerProvider.get(), bookingServiceProvider.get(), configProvider.get(), jobManagerProvider.get(), loggerProvider.get(), numberFormatterProvider.get());
  }

  public static CheckInSuccessPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider,
      Provider<BookingService> bookingServiceProvider, Provider<Config> configProvider,
      Provider<JobManager> jobManagerProvider, Provider<Logger> loggerProvider,
      Provider<NumberFormatter> numberFormatterProvider) {
    return new CheckInSuccessPresenter_Factory(mainSchedulerProvider, bookingServiceProvider, configProvider, jobManagerProvider, loggerProvider, numberFormatterProvider);
  }

  /**
   * Passes the values straight through in the same order that get() uses, so both paths build the
   * same kind of presenter.
   */
  public static CheckInSuccessPresenter newInstance(Scheduler mainScheduler,
      BookingService bookingService, Config config, JobManager jobManager, Logger logger,
      NumberFormatter numberFormatter) {
    return new CheckInSuccessPresenter(mainScheduler, bookingService, config, jobManager, logger, numberFormatter);
  }
}
