/*
 * Fills the presenter, errorUtils and tracker fields of an already built DateTimePickerActivity
 * from three providers that the injector keeps for its whole lifetime. A caller builds the
 * injector with create or the constructor, then calls injectMembers once the activity exists. The
 * static inject methods set a single field without going through any provider. The fields are
 * assigned directly, so they must stay non-private within the activity's package.
 */
package com.obreto.carsharefx.presentation.date_time_picker;

import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DateTimePickerActivity_MembersInjector
    implements MembersInjector<DateTimePickerActivity> {
  private final Provider<DateTimePickerPresenter> presenterProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<TrackingService> trackerProvider;

  public DateTimePickerActivity_MembersInjector(
      Provider<DateTimePickerPresenter> presenterProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<TrackingService> trackerProvider) {
    this.presenterProvider = presenterProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.trackerProvider = trackerProvider;
  }

  public static MembersInjector<DateTimePickerActivity> create(
      Provider<DateTimePickerPresenter> presenterProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<TrackingService> trackerProvider) {
    return new DateTimePickerActivity_MembersInjector(
        presenterProvider, errorUtilsProvider, trackerProvider);
  }

  /**
   * Each provider is asked once per call, in the order presenter, error utilities, tracker. If one
   * get() throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(DateTimePickerActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectErrorUtils(instance, errorUtilsProvider.get());
    injectTracker(instance, trackerProvider.get());
  }

  public static void injectPresenter(
      DateTimePickerActivity instance, DateTimePickerPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectErrorUtils(
      DateTimePickerActivity instance, ErrorUtils errorUtils) {
    instance.errorUtils = errorUtils;
  }

  public static void injectTracker(
      DateTimePickerActivity instance, TrackingService tracker) {
    instance.tracker = tracker;
  }
}
