/*
 * Sets the presenter field on a payment-methods activity. injectMembers takes one presenter from
 * the provider on each call and hands it to the static injectPresenter, which assigns the field
 * directly.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentMethodsActivity_MembersInjector implements MembersInjector<PaymentMethodsActivity> {
  private final Provider<PaymentMethodsPresenter> presenterProvider;

  public PaymentMethodsActivity_MembersInjector(
      Provider<PaymentMethodsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PaymentMethodsActivity> create(
      Provider<PaymentMethodsPresenter> presenterProvider) {
    return new PaymentMethodsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PaymentMethodsActivity instance) {
    // The provider is asked on every call, so injecting twice stores whatever it returns the
    // second time, whether that is a new or a shared object.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaymentMethodsActivity instance,
      PaymentMethodsPresenter presenter) {
    instance.presenter = presenter;
  }
}
