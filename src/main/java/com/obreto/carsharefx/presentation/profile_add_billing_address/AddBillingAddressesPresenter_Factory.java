/*
 * Creates AddBillingAddressesPresenter objects from three providers. get asks each provider in
 * turn for the main Scheduler, the UserService and the CountriesService, hands them to the
 * constructor, and returns a new presenter per call. create wraps the providers into a factory for
 * a Dagger component, while newInstance takes ready objects and never touches the providers.
 */
package com.obreto.carsharefx.presentation.profile_add_billing_address;

import com.obreto.carsharefx.countries.service.CountriesService;
import com.obreto.carsharefx.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class AddBillingAddressesPresenter_Factory implements Factory<AddBillingAddressesPresenter> {
    private final Provider<Scheduler> mainSchedulerProvider;

    private final Provider<UserService> userServiceProvider;

    private final Provider<CountriesService> countriesServiceProvider;

    public AddBillingAddressesPresenter_Factory(Provider<Scheduler> mainSchedulerProvider, Provider<UserService> userServiceProvider, Provider<CountriesService> countriesServiceProvider) {
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.userServiceProvider = userServiceProvider;
        this.countriesServiceProvider = countriesServiceProvider;
    }

    @Override
    public AddBillingAddressesPresenter get() {
        // Arguments are resolved left to right, so a failure in userServiceProvider stops before
        // countriesServiceProvider is asked. The order must track the presenter constructor's
        // parameters.
        return new AddBillingAddressesPresenter(mainSchedulerProvider.get(), userServiceProvider.get(), countriesServiceProvider.get());
    }

    public static AddBillingAddressesPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider, Provider<UserService> userServiceProvider, Provider<CountriesService> countriesServiceProvider) {
        return new AddBillingAddressesPresenter_Factory(mainSchedulerProvider, userServiceProvider, countriesServiceProvider);
    }

    public static AddBillingAddressesPresenter newInstance(Scheduler mainScheduler, UserService userService, CountriesService countriesService) {
        return new AddBillingAddressesPresenter(mainScheduler, userService, countriesService);
    }
}
