/*
 * Builds DateTimePickerPresenter objects from a scheduler, a Config, a VehicleService and a
 * DateService. The four providers are stored at construction and read only when get() runs, so
 * each get() resolves them again and returns a new presenter. newInstance takes the four values
 * directly for callers that already hold them. Both paths pass the arguments in the positional
 * order the presenter's constructor expects.
 */
package com.obreto.carsharefx.presentation.date_time_picker;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.core.service.DateService;
import com.obreto.carsharefx.vehicle.service.VehicleService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class DateTimePickerPresenter_Factory
    implements Factory<DateTimePickerPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Config> configProvider;

  private final Provider<VehicleService> vehicleServiceProvider;

  private final Provider<DateService> dateServiceProvider;

  public DateTimePickerPresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Config> configProvider,
      Provider<VehicleService> vehicleServiceProvider,
      Provider<DateService> dateServiceProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.configProvider = configProvider;
    this.vehicleServiceProvider = vehicleServiceProvider;
    this.dateServiceProvider = dateServiceProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are asked in field order. A
   * provider that throws stops the later ones from being asked, and no presenter is built.
   */
  @Override
  public DateTimePickerPresenter get() {
    return new DateTimePickerPresenter(
        mainSchedulerProvider.get(),
        configProvider.get(),
        vehicleServiceProvider.get(),
        dateServiceProvider.get());
  }

  public static DateTimePickerPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Config> configProvider,
      Provider<VehicleService> vehicleServiceProvider,
      Provider<DateService> dateServiceProvider) {
    return new DateTimePickerPresenter_Factory(
        mainSchedulerProvider,
        configProvider,
        vehicleServiceProvider,
        dateServiceProvider);
  }

  /**
   * Skips the stored providers entirely, so it works without an instance of this factory.
   */
  public static DateTimePickerPresenter newInstance(
      Scheduler mainScheduler,
      Config config,
      VehicleService vehicleService,
      DateService dateService) {
    return new DateTimePickerPresenter(
        mainScheduler,
        config,
        vehicleService,
        dateService);
  }
}
