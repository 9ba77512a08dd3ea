/*
 * Builds StaticContentPresenter instances from a main Scheduler and a StaticContentService. get
 * resolves both from their Providers on every call, newInstance takes ready values, and create
 * wraps the providers into a new factory.
 */
package com.obreto.carsharefx.presentation.info;

import com.obreto.carsharefx.static_content.service.StaticContentService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class StaticContentPresenter_Factory implements Factory<StaticContentPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<StaticContentService> staticContentServiceProvider;

  public StaticContentPresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<StaticContentService> staticContentServiceProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.staticContentServiceProvider = staticContentServiceProvider;
  }

  /**
   * Java evaluates arguments left to right, so the scheduler is resolved before the service; every
   * call yields a new presenter object.
   */
  @Override
  public StaticContentPresenter get() {
    return new StaticContentPresenter(
        mainSchedulerProvider.get(), staticContentServiceProvider.get());
  }

  public static StaticContentPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<StaticContentService> staticContentServiceProvider) {
    return new StaticContentPresenter_Factory(
        mainSchedulerProvider, staticContentServiceProvider);
  }

  public static StaticContentPresenter newInstance(
      Scheduler mainScheduler, StaticContentService staticContentService) {
    return new StaticContentPresenter(mainScheduler, staticContentService);
  }
}
