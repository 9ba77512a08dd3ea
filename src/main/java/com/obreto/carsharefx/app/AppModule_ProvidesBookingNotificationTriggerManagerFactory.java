/*
 * Dagger factory for BookingNotificationTriggerManager. Its get() resolves a booking service, a
 * job-id repository, a notification manager, a sync manager and a logger, then passes them to
 * AppModule.providesBookingNotificationTriggerManager. That module method builds the trigger
 * manager with the first two swapped, putting the repository before the booking service. The sync
 * manager comes from its own binding, so the trigger manager receives whatever that binding
 * yields.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.booking.repository.JobIdRepository;
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager;
import com.obreto.carsharefx.booking.service.BookingNotificationTriggerManager;
import com.obreto.carsharefx.booking.service.BookingService;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesBookingNotificationTriggerManagerFactory
    implements Factory<BookingNotificationTriggerManager> {
  private final AppModule module;

  private final Provider<BookingService> bookingServiceProvider;

  private final Provider<JobIdRepository> jobIdRepositoryProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  /**
   * Resolving this provider in turn needs a JobManager, a JobIdRepository and a Logger. One get()
   * here can therefore reach the job-id repository binding twice, once directly and once through
   * the sync manager.
   */
  private final Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider;

  private final Provider<Logger> loggerProvider;

  public AppModule_ProvidesBookingNotificationTriggerManagerFactory(
      AppModule module,
      Provider<BookingService> bookingServiceProvider,
      Provider<JobIdRepository> jobIdRepositoryProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.bookingServiceProvider = bookingServiceProvider;
    this.jobIdRepositoryProvider = jobIdRepositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.bookingNotificationSyncManagerProvider = bookingNotificationSyncManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BookingNotificationTriggerManager get() {
    // Arguments follow the module method's parameter order, not the trigger manager's constructor
    // order. The static method below keeps that order too, so the swap happens only inside the
    // module.
    return providesBookingNotificationTriggerManager(
        module,
        bookingServiceProvider.get(),
        jobIdRepositoryProvider.get(),
        notificationManagerProvider.get(),
        bookingNotificationSyncManagerProvider.get(),
        loggerProvider.get());
  }

  public static AppModule_ProvidesBookingNotificationTriggerManagerFactory create(
      AppModule module,
      Provider<BookingService> bookingServiceProvider,
      Provider<JobIdRepository> jobIdRepositoryProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<BookingNotificationSyncManager> bookingNotificationSyncManagerProvider,
      Provider<Logger> loggerProvider) {
    return new AppModule_ProvidesBookingNotificationTriggerManagerFactory(
        module,
        bookingServiceProvider,
        jobIdRepositoryProvider,
        notificationManagerProvider,
        bookingNotificationSyncManagerProvider,
        loggerProvider);
  }

  public static BookingNotificationTriggerManager providesBookingNotificationTriggerManager(
      AppModule instance,
      BookingService bookingService,
      JobIdRepository jobIdRepository,
      NotificationManager notificationManager,
      BookingNotificationSyncManager bookingNotificationSyncManager,
      Logger logger) {
    // A null from the module becomes an exception with this message.
    return Preconditions.checkNotNull(
        instance.providesBookingNotificationTriggerManager(
            bookingService,
            jobIdRepository,
            notificationManager,
            bookingNotificationSyncManager,
            logger),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
