/*
 * Sets the presenter and serializer fields on an existing BillingAddressesActivity. injectMembers
 * reads one BillingAddressesPresenter and one Serializer from the providers given at construction.
 * It writes them through the two static setters, presenter before serializer. The setters assign
 * the fields directly with no null check, so a provider returning null leaves that field null.
 */
package com.obreto.carsharefx.presentation.profile_billing_addresses;

import com.obreto.carsharefx.core.repository.Serializer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillingAddressesActivity_MembersInjector implements MembersInjector<BillingAddressesActivity> {
    private final Provider<BillingAddressesPresenter> presenterProvider;

    private final Provider<Serializer> serializerProvider;

    public BillingAddressesActivity_MembersInjector(
            Provider<BillingAddressesPresenter> presenterProvider, Provider<Serializer> serializerProvider) {
        this.presenterProvider = presenterProvider;
        this.serializerProvider = serializerProvider;
    }

    /**
     * Returns the MembersInjector interface type, so callers depend only on injectMembers.
     */
    public static MembersInjector<BillingAddressesActivity> create(
            Provider<BillingAddressesPresenter> presenterProvider, Provider<Serializer> serializerProvider) {
        return new BillingAddressesActivity_MembersInjector(presenterProvider, serializerProvider);
    }

    @Override
    public void injectMembers(BillingAddressesActivity instance) {
        injectPresenter(instance, presenterProvider.get());
        injectSerializer(instance, serializerProvider.get());
    }

    public static void injectPresenter(BillingAddressesActivity instance,
            BillingAddressesPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectSerializer(BillingAddressesActivity instance, Serializer serializer) {
        instance.serializer = serializer;
    }
}
