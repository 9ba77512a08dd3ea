/*
 * Supplies PaymentService by resolving a Retrofit and an ErrorUtils on each get() call and passing
 * them, with the stored ServiceModule, to the module's providesPaymentService, refusing a null
 * result.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.payment.service.PaymentService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesPaymentServiceFactory
    implements Factory<PaymentService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  public ServiceModule_ProvidesPaymentServiceFactory(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.errorUtilsProvider = errorUtilsProvider;
  }

  @Override
  public PaymentService get() {
    // Both providers are resolved on every call, so this class holds no PaymentService between
    // calls.
    return providesPaymentService(
        module,
        retrofitProvider.get(),
        errorUtilsProvider.get());
  }

  public static ServiceModule_ProvidesPaymentServiceFactory create(
      ServiceModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    return new ServiceModule_ProvidesPaymentServiceFactory(
        module,
        retrofitProvider,
        errorUtilsProvider);
  }

  public static PaymentService providesPaymentService(
      ServiceModule instance,
      Retrofit retrofit,
      ErrorUtils errorUtils) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.providesPaymentService(retrofit, errorUtils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
