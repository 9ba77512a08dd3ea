/*
 * Fills the presenter and serializer fields of an existing AddBillingAddressActivity.
 * injectMembers gets one AddBillingAddressesPresenter and one Serializer from the providers
 * captured at construction and assigns them, presenter first. Each static inject method writes a
 * single field and can be used without an injector instance, so those fields must be reachable
 * from this package.
 */
package com.obreto.carsharefx.presentation.profile_add_billing_address;

import com.obreto.carsharefx.core.repository.Serializer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddBillingAddressActivity_MembersInjector implements MembersInjector<AddBillingAddressActivity> {
    private final Provider<AddBillingAddressesPresenter> presenterProvider;

    private final Provider<Serializer> serializerProvider;

    public AddBillingAddressActivity_MembersInjector(
            Provider<AddBillingAddressesPresenter> presenterProvider, Provider<Serializer> serializerProvider) {
        this.presenterProvider = presenterProvider;
        this.serializerProvider = serializerProvider;
    }

    public static MembersInjector<AddBillingAddressActivity> create(
            Provider<AddBillingAddressesPresenter> presenterProvider, Provider<Serializer> serializerProvider) {
        return new AddBillingAddressActivity_MembersInjector(presenterProvider, serializerProvider);
    }

    @Override
    public void injectMembers(AddBillingAddressActivity instance) {
        // Each field is set from its own provider call; if the presenter provider throws, the
        // serializer is never assigned.
        injectPresenter(instance, presenterProvider.get());
        injectSerializer(instance, serializerProvider.get());
    }

    public static void injectPresenter(AddBillingAddressActivity instance,
            AddBillingAddressesPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectSerializer(AddBillingAddressActivity instance, Serializer serializer) {
        instance.serializer = serializer;
    }
}
