/*
 * Fills a WelcomeFragment's injected fields from eight providers, superclass fields first:
 * BaseFragment's tracking service, then ObservableWebViewFragment's serializer, logger,
 * internationalization, error utils and authentication service, and last the fragment's own
 * presenter and serializer. The superclass fields are set through their own injectors' static
 * methods. The two fields declared on WelcomeFragment are set through the static methods at the
 * bottom, which other injectors can call the same way.
 */
package com.obreto.carsharefx.presentation.welcome;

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

public final class WelcomeFragment_MembersInjector implements MembersInjector<WelcomeFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<WelcomePresenter> presenterProvider;

  /**
   * Feeds WelcomeFragment's own serializer field, which is separate from the
   * ObservableWebViewFragment serializer that serializerProvider fills.
   */
  private final Provider<Serializer> serializerProvider2;

  public WelcomeFragment_MembersInjector(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<WelcomePresenter> presenterProvider,
      Provider<Serializer> serializerProvider2) {
    this.trackingServiceProvider = trackingServiceProvider;
    this.serializerProvider = serializerProvider;
    this.loggerProvider = loggerProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.presenterProvider = presenterProvider;
    this.serializerProvider2 = serializerProvider2;
  }

  /**
   * Takes the providers in the same order as the constructor; swapping the two Serializer
   * arguments still compiles but fills the wrong fields.
   */
  public static MembersInjector<WelcomeFragment> create(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider,
      Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<WelcomePresenter> presenterProvider,
      Provider<Serializer> serializerProvider2) {
    return new WelcomeFragment_MembersInjector(
        trackingServiceProvider,
        serializerProvider,
        loggerProvider,
        internationalizationProvider,
        errorUtilsProvider,
        authenticationServiceProvider,
        presenterProvider,
        serializerProvider2);
  }

  @Override
  public void injectMembers(WelcomeFragment instance) {
    // Each field gets its own get() call, made once per injectMembers call.
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, serializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, loggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(
        instance, internationalizationProvider.get());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, errorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(
        instance, authenticationServiceProvider.get());
    // The fragment's own fields are set last, after all superclass fields are in place.
    injectPresenter(instance, presenterProvider.get());
    injectSerializer(instance, serializerProvider2.get());
  }

  /**
   * Writes the field directly, so presenter must not be private in WelcomeFragment.
   */
  public static void injectPresenter(WelcomeFragment instance, WelcomePresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Not the ObservableWebViewFragment_MembersInjector method of the same name: this one sets the
   * serializer field declared on WelcomeFragment.
   */
  public static void injectSerializer(WelcomeFragment instance, Serializer serializer) {
    instance.serializer = serializer;
  }
}
