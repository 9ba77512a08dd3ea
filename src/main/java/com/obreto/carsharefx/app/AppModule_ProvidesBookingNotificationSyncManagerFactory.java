/*
 * Dagger factory for BookingNotificationSyncManager. Its get() pulls a JobManager, a
 * JobIdRepository and a Logger from their providers and passes them to
 * AppModule.providesBookingNotificationSyncManager, which wraps them in a
 * CfxBookingNotificationSyncManager. The factory holds only the module and the three providers, so
 * nothing is resolved until get() runs and nothing is kept between calls.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.booking.repository.JobIdRepository;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.job.JobManager;
import com.obreto.carsharefx.util.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesBookingNotificationSyncManagerFactory
    implements Factory<BookingNotificationSyncManager> {
  private final AppModule module;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<JobIdRepository> jobIdRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public AppModule_ProvidesBookingNotificationSyncManagerFactory(
      AppModule module,
      Provider<JobManager> jobManagerProvider,
      Provider<JobIdRepository> jobIdRepositoryProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.jobManagerProvider = jobManagerProvider;
    this.jobIdRepositoryProvider = jobIdRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BookingNotificationSyncManager get() {
    // Java evaluates the arguments left to right, so the job manager is resolved before the
    // repository and the logger. If an earlier provider throws, the later ones are never asked.
    return providesBookingNotificationSyncManager(
        module, jobManagerProvider.get(), jobIdRepositoryProvider.get(), loggerProvider.get());
  }

  public static AppModule_ProvidesBookingNotificationSyncManagerFactory create(
      AppModule module,
      Provider<JobManager> jobManagerProvider,
      Provider<JobIdRepository> jobIdRepositoryProvider,
      Provider<Logger> loggerProvider) {
    return new AppModule_ProvidesBookingNotificationSyncManagerFactory(
        module, jobManagerProvider, jobIdRepositoryProvider, loggerProvider);
  }

  public static BookingNotificationSyncManager providesBookingNotificationSyncManager(
      AppModule instance,
      JobManager jobManager,
      JobIdRepository jobIdRepository,
      Logger logger) {
    // Guards against a null from the module method, failing with this message.
    return Preconditions.checkNotNull(
        instance.providesBookingNotificationSyncManager(jobManager, jobIdRepository, logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
