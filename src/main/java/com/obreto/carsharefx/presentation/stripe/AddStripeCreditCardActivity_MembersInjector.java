/*
 * Sets the payment service, error utilities and connectivity manager on a credit-card activity.
 * The three providers are captured at construction. injectMembers gets one value from each, in
 * that order, and passes each to a static injector that assigns the field directly. Each static
 * injector can also be called alone to set a single field.
 */
package com.obreto.carsharefx.presentation.stripe;

import com.obreto.carsharefx.payment.service.PaymentService;
import com.obreto.carsharefx.util.ConnectivityManager;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddStripeCreditCardActivity_MembersInjector implements MembersInjector<AddStripeCreditCardActivity> {
  private final Provider<PaymentService> paymentServiceProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public AddStripeCreditCardActivity_MembersInjector(
      Provider<PaymentService> paymentServiceProvider, Provider<ErrorUtils> errorUtilsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.paymentServiceProvider = paymentServiceProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  public static MembersInjector<AddStripeCreditCardActivity> create(
      Provider<PaymentService> paymentServiceProvider, Provider<ErrorUtils> errorUtilsProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new AddStripeCreditCardActivity_MembersInjector(paymentServiceProvider, errorUtilsProvider, connectivityManagerProvider);
  }

  @Override
  public void injectMembers(AddStripeCreditCardActivity instance) {
    // Each provider is asked once per call, and its result is stored as is with no checks, so a
    // provider that returns null leaves that field null; if a provider throws, any fields before
    // it stay set and those after it are not.
    injectPaymentService(instance, paymentServiceProvider.get());
    injectErrorUtils(instance, errorUtilsProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  public static void injectPaymentService(AddStripeCreditCardActivity instance,
      PaymentService paymentService) {
    instance.paymentService = paymentService;
  }

  public static void injectErrorUtils(AddStripeCreditCardActivity instance,
      ErrorUtils errorUtils) {
    instance.errorUtils = errorUtils;
  }

  public static void injectConnectivityManager(AddStripeCreditCardActivity instance,
      ConnectivityManager connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
