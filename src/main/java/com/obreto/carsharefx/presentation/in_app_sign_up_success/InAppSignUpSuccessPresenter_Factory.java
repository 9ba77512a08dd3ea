/*
 * Builds InAppSignUpSuccessPresenter instances from a main Scheduler: get resolves the scheduler
 * through the stored Provider on every call, while newInstance takes a scheduler the caller
 * already holds.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class InAppSignUpSuccessPresenter_Factory
    implements Factory<InAppSignUpSuccessPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  public InAppSignUpSuccessPresenter_Factory(Provider<Scheduler> mainSchedulerProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public InAppSignUpSuccessPresenter get() {
    // Each call constructs a new presenter; whether they share one scheduler depends only on what
    // the Provider returns.
    return new InAppSignUpSuccessPresenter(mainSchedulerProvider.get());
  }

  public static InAppSignUpSuccessPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider) {
    return new InAppSignUpSuccessPresenter_Factory(mainSchedulerProvider);
  }

  public static InAppSignUpSuccessPresenter newInstance(Scheduler mainScheduler) {
    return new InAppSignUpSuccessPresenter(mainScheduler);
  }
}
