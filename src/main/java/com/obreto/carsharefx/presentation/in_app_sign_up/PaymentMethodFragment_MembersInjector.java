/*
 * Sets up a PaymentMethodFragment from seven providers. injectMembers passes the tracking service
 * to BaseFragment_MembersInjector. It passes the serializer, logger, internationalization, error
 * utilities and authentication service to ObservableWebViewFragment_MembersInjector. It writes the
 * fragment's own serializer field last through injectSerializer. Two separate Serializer providers
 * feed the ObservableWebViewFragment_MembersInjector helper and this fragment's own field, and
 * they may hand out different objects.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment_MembersInjector;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentMethodFragment_MembersInjector
    implements MembersInjector<PaymentMethodFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Used only for PaymentMethodFragment's own serializer field. The other Serializer provider,
   * serializerProvider, goes to the ObservableWebViewFragment_MembersInjector helper.
   */
  private final Provider<Serializer> fragmentSerializerProvider;

  /**
   * Both Serializer parameters have the same type, so passing them in swapped order compiles but
   * crosses the two injection points. The parameter order must match the field order.
   */
  public PaymentMethodFragment_MembersInjector(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<Serializer> fragmentSerializerProvider) {
    this.trackingServiceProvider = trackingServiceProvider;
    this.serializerProvider = serializerProvider;
    this.loggerProvider = loggerProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.fragmentSerializerProvider = fragmentSerializerProvider;
  }

  public static MembersInjector<PaymentMethodFragment> create(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<Serializer> fragmentSerializerProvider) {
    return new PaymentMethodFragment_MembersInjector(
        trackingServiceProvider,
        serializerProvider,
        loggerProvider,
        internationalizationProvider,
        errorUtilsProvider,
        authenticationServiceProvider,
        fragmentSerializerProvider);
  }

  /**
   * Fields are filled from the wider types' helpers down to this class's own field, and each
   * provider is queried once per call. If a get() throws, every later field keeps its prior value.
   */
  @Override
  public void injectMembers(PaymentMethodFragment instance) {
    BaseFragment_MembersInjector
        .injectTrackingService(instance, trackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector
        .injectSerializer(instance, serializerProvider.get());
    ObservableWebViewFragment_MembersInjector
        .injectLogger(instance, loggerProvider.get());
    ObservableWebViewFragment_MembersInjector
        .injectInternationalization(instance, internationalizationProvider.get());
    ObservableWebViewFragment_MembersInjector
        .injectErrorUtils(instance, errorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector
        .injectAuthenticationService(instance, authenticationServiceProvider.get());
    injectSerializer(instance, fragmentSerializerProvider.get());
  }

  /**
   * Assigns the field directly, which needs package access to PaymentMethodFragment's serializer.
   * It can be used alone, without any provider.
   */
  public static void injectSerializer(
      PaymentMethodFragment instance, Serializer serializer) {
    instance.serializer = serializer;
  }
}
