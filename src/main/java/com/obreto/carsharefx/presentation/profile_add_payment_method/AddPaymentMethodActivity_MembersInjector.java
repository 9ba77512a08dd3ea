/*
 * Fills three fields of a constructed AddPaymentMethodActivity. injectMembers fetches the
 * AddPaymentMethodPresenter, the Serializer and the Config from the providers stored at
 * construction. It assigns them in that order through the matching static inject methods. create
 * builds the injector from providers, and each static setter touches one field and can be called
 * on its own. The assignments happen after the activity exists, so code that reads these fields
 * has to run after injectMembers.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method;

import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.core.repository.Serializer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddPaymentMethodActivity_MembersInjector implements MembersInjector<AddPaymentMethodActivity> {
    private final Provider<AddPaymentMethodPresenter> presenterProvider;

    private final Provider<Serializer> serializerProvider;

    private final Provider<Config> configProvider;

    public AddPaymentMethodActivity_MembersInjector(
            Provider<AddPaymentMethodPresenter> presenterProvider, Provider<Serializer> serializerProvider, Provider<Config> configProvider) {
        this.presenterProvider = presenterProvider;
        this.serializerProvider = serializerProvider;
        this.configProvider = configProvider;
    }

    public static MembersInjector<AddPaymentMethodActivity> create(
            Provider<AddPaymentMethodPresenter> presenterProvider, Provider<Serializer> serializerProvider, Provider<Config> configProvider) {
        return new AddPaymentMethodActivity_MembersInjector(presenterProvider, serializerProvider, configProvider);
    }

    @Override
    public void injectMembers(AddPaymentMethodActivity instance) {
        injectPresenter(instance, presenterProvider.get());
        injectSerializer(instance, serializerProvider.get());
        // Config is written into the activity itself; AddPaymentMethodPresenter_Factory passes no
        // Config to the presenter.
        injectConfig(instance, configProvider.get());
    }

    public static void injectPresenter(AddPaymentMethodActivity instance,
            AddPaymentMethodPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectSerializer(AddPaymentMethodActivity instance, Serializer serializer) {
        instance.serializer = serializer;
    }

    public static void injectConfig(AddPaymentMethodActivity instance, Config config) {
        instance.config = config;
    }
}
