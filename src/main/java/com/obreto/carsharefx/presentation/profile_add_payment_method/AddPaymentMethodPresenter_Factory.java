/*
 * Constructs AddPaymentMethodPresenter instances. get pulls the main Scheduler, SignUpService,
 * UserService and CreditCardServiceFactory from their providers and passes them by position to the
 * presenter constructor, so every call yields a new presenter. create packages the four providers
 * into a factory for a Dagger component. newInstance performs the same construction from objects
 * the caller has already resolved, without any provider lookup.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method;

import com.obreto.carsharefx.payment.service.CreditCardServiceFactory;
import com.obreto.carsharefx.user.service.SignUpService;
import com.obreto.carsharefx.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class AddPaymentMethodPresenter_Factory implements Factory<AddPaymentMethodPresenter> {
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<SignUpService> signUpServiceProvider;

    private final Provider<UserService> userServiceProvider;

    /**
     * The presenter receives this factory object itself, not a card service produced by it.
     */
    private final Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider;

    public AddPaymentMethodPresenter_Factory(Provider<Scheduler> mainSchedulerProvider, Provider<SignUpService> signUpServiceProvider, Provider<UserService> userServiceProvider, Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider) {
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.signUpServiceProvider = signUpServiceProvider;
        this.userServiceProvider = userServiceProvider;
        this.creditCardServiceFactoryProvider = creditCardServiceFactoryProvider;
    }

    @Override
    public AddPaymentMethodPresenter get() {
        // Each of the four providers is asked once per get call, in argument order; a provider
        // that throws stops construction before the later ones run.
        return new AddPaymentMethodPresenter(mainSchedulerProvider.get(), signUpServiceProvider.get(), userServiceProvider.get(), creditCardServiceFactoryProvider.get());
    }

    public static AddPaymentMethodPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider, Provider<SignUpService> signUpServiceProvider, Provider<UserService> userServiceProvider, Provider<CreditCardServiceFactory> creditCardServiceFactoryProvider) {
        return new AddPaymentMethodPresenter_Factory(mainSchedulerProvider, signUpServiceProvider, userServiceProvider, creditCardServiceFactoryProvider);
    }

    public static AddPaymentMethodPresenter newInstance(Scheduler mainScheduler, SignUpService signUpService, UserService userService, CreditCardServiceFactory creditCardServiceFactory) {
        return new AddPaymentMethodPresenter(mainScheduler, signUpService, userService, creditCardServiceFactory);
    }
}
