/*
 * Produces BillingAddressesPresenter objects from two providers. get resolves the main Scheduler
 * and the UserService and constructs a new presenter each time it is called. create wraps the
 * providers for a Dagger component. newInstance builds the presenter from objects the caller
 * already has, without going through the providers.
 */
package com.obreto.carsharefx.presentation.profile_billing_addresses;

import com.obreto.carsharefx.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BillingAddressesPresenter_Factory implements Factory<BillingAddressesPresenter> {
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<UserService> userServiceProvider;

    public BillingAddressesPresenter_Factory(Provider<Scheduler> mainSchedulerProvider, Provider<UserService> userServiceProvider) {
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public BillingAddressesPresenter get() {
        // Unlike the add-address presenter, this one takes no CountriesService, only the scheduler
        // and the user service.
        return new BillingAddressesPresenter(mainSchedulerProvider.get(), userServiceProvider.get());
    }

    public static BillingAddressesPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider, Provider<UserService> userServiceProvider) {
        return new BillingAddressesPresenter_Factory(mainSchedulerProvider, userServiceProvider);
    }

    public static BillingAddressesPresenter newInstance(Scheduler mainScheduler, UserService userService) {
        return new BillingAddressesPresenter(mainScheduler, userService);
    }
}
