/*
 * Dagger Factory for CreditCardServiceFactory: each get() obtains a PaymentService from its
 * provider and passes it, with the held ActivityModule, to the static
 * providesCreditCardServiceFactory. That method calls the module method and turns a null result
 * into a NullPointerException.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.payment.service.CreditCardServiceFactory;
import com.obreto.carsharefx.payment.service.PaymentService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidesCreditCardServiceFactoryFactory implements Factory<CreditCardServiceFactory> {
  private final ActivityModule module;

  private final Provider<PaymentService> paymentServiceProvider;

  public ActivityModule_ProvidesCreditCardServiceFactoryFactory(ActivityModule module,
      Provider<PaymentService> paymentServiceProvider) {
    this.module = module;
    this.paymentServiceProvider = paymentServiceProvider;
  }

  @Override
  public CreditCardServiceFactory get() {
    // The PaymentService is pulled at get() time, not when this factory is created, so create()
    // can be called before that binding is built.
    return providesCreditCardServiceFactory(module, paymentServiceProvider.get());
  }

  public static ActivityModule_ProvidesCreditCardServiceFactoryFactory create(ActivityModule module,
      Provider<PaymentService> paymentServiceProvider) {
    return new ActivityModule_ProvidesCreditCardServiceFactoryFactory(module, paymentServiceProvider);
  }

  public static CreditCardServiceFactory providesCreditCardServiceFactory(ActivityModule instance,
      PaymentService paymentService) {
    return Preconditions.checkNotNull(
        instance.providesCreditCardServiceFactory(paymentService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
