/*
 * Sets the six dependencies of a WebViewFragment from Providers held since construction.
 * injectMembers takes one value from each Provider in turn and writes it to the fragment's
 * package-visible fields. The tracking service goes through BaseFragment_MembersInjector, and the
 * serializer, logger, internationalization, error utilities and authentication service go through
 * the static helpers below.
 */
package com.obreto.carsharefx.presentation.core;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Nothing changes after construction, so a single instance can inject many fragments.
 */
public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  public WebViewFragment_MembersInjector(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider, Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.trackingServiceProvider = trackingServiceProvider;
    this.serializerProvider = serializerProvider;
    this.loggerProvider = loggerProvider;
    this.internationalizationProvider = internationalizationProvider;
    this.errorUtilsProvider = errorUtilsProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  /**
   * Static factory that only calls the constructor and validates nothing.
   */
  public static MembersInjector<WebViewFragment> create(
      Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider, Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new WebViewFragment_MembersInjector(trackingServiceProvider, serializerProvider, loggerProvider, internationalizationProvider, errorUtilsProvider, authenticationServiceProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    // get is called on every injection, so a Provider that returns new objects gives each fragment
    // its own instances.
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    injectSerializer(instance, serializerProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectInternationalization(instance, internationalizationProvider.get());
    injectErrorUtils(instance, errorUtilsProvider.get());
    injectAuthenticationService(instance, authenticationServiceProvider.get());
  }

  /**
   * Each static helper assigns one field without a null check, so calling one alone changes just
   * that dependency.
   */
  public static void injectSerializer(WebViewFragment instance, Serializer serializer) {
    instance.serializer = serializer;
  }

  public static void injectLogger(WebViewFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectInternationalization(WebViewFragment instance,
      Internationalization internationalization) {
    instance.internationalization = internationalization;
  }

  public static void injectErrorUtils(WebViewFragment instance, ErrorUtils errorUtils) {
    instance.errorUtils = errorUtils;
  }

  public static void injectAuthenticationService(WebViewFragment instance,
      AuthenticationService authenticationService) {
    instance.authenticationService = authenticationService;
  }
}
