/*
 * Fills a BookingOverviewFragment's injectable fields from eight providers, each passed in through
 * the constructor or create. injectMembers works from the base class down: it sets the tracking
 * service through BaseFragment's injector, then five fields through ObservableWebViewFragment's
 * injector, and finally the fragment's own presenter and serializer. Each provider's get() is
 * called once per injection, so whether fields share instances depends on how each provider is
 * bound.
 */
package com.obreto.carsharefx.presentation.booking_overview;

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

public final class BookingOverviewFragment_MembersInjector implements MembersInjector<BookingOverviewFragment> {
  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  private final Provider<BookingOverviewPresenter> presenterProvider;

  /**
   * A second Serializer provider, separate from serializerProvider: the first fills the web-view
   * base class field, this one fills the fragment's own serializer field.
   */
  private final Provider<Serializer> serializerProvider2;

  public BookingOverviewFragment_MembersInjector(Provider<TrackingService> trackingServiceProvider,
      Provider<Serializer> serializerProvider, Provider<Logger> loggerProvider,
      Provider<Internationalization> internationalizationProvider,
      Provider<ErrorUtils> errorUtilsProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<BookingOverviewPresenter> presenterProvider,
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
   * Static entry point that only forwards the eight providers, in the same order, to the
   * constructor.
   */
  public static MembersInjector<BookingOverviewFragment> create(
      Provider<TrackingService> trackingServiceProvider, 
      Provider<Serializer> serializerProvider, 
      Provider<Logger> loggerProvider, 
      Provider<Internationalization> internationalizationProvider, 
      Provider<ErrorUtils> errorUtilsProvider, 
      Provider<AuthenticationService> authenticationServiceProvider, 
      Provider<BookingOverviewPresenter> presenterProvider, 
      Provider<Serializer> serializerProvider2) {
    return new BookingOverviewFragment_MembersInjector(trackingServiceProvider, serializerProvider, loggerProvider, internationalizationProvider, errorUtilsProvider, authenticationServiceProvider, presenterProvider, serializerProvider2);
  }

  @Override
  public void injectMembers(BookingOverviewFragment instance) {
    // Superclass fields are filled before the subclass's own, so the fragment's fields are set
    // last.
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, serializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, loggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, internationalizationProvider.get());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, errorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    injectPresenter(instance, presenterProvider.get());
    // The unqualified call resolves to this class's static injectSerializer, so it writes
    // BookingOverviewFragment.serializer, not the base class field set earlier.
    injectSerializer(instance, serializerProvider2.get());
  }

  /**
   * Writes the field directly, so presenter must be visible from this package; the same holds for
   * serializer below.
   */
  public static void injectPresenter(BookingOverviewFragment instance, BookingOverviewPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectSerializer(BookingOverviewFragment instance, Serializer serializer) {
    instance.serializer = serializer;
  }
}
