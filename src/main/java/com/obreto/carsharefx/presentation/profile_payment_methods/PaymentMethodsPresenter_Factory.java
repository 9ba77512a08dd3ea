/*
 * Builds payment-methods presenters from a main scheduler and a user service. get resolves both
 * providers on every call and passes the values to the presenter constructor, so each call yields
 * a new presenter. create wraps the providers in a factory, and newInstance builds a presenter
 * from values already in hand.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods;

import com.obreto.carsharefx.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentMethodsPresenter_Factory implements Factory<PaymentMethodsPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<UserService> userServiceProvider;

  public PaymentMethodsPresenter_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<UserService> userServiceProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public PaymentMethodsPresenter get() {
    // Java evaluates the arguments left to right, so the scheduler is resolved before the user
    // service; if either provider throws, no presenter is built.
    return new PaymentMethodsPresenter(mainSchedulerProvider.get(), userServiceProvider.get());
  }

  public static PaymentMethodsPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider, Provider<UserService> userServiceProvider) {
    return new PaymentMethodsPresenter_Factory(mainSchedulerProvider, userServiceProvider);
  }

  public static PaymentMethodsPresenter newInstance(Scheduler mainScheduler,
      UserService userService) {
    return new PaymentMethodsPresenter(mainScheduler, userService);
  }
}
