/*
 * Injects ten fields into an already constructed BookingOffersFragment, covering the fields it
 * inherits as well as its own. injectMembers first hands the tracking service to BaseFragment's
 * setter. It then passes the serializer, logger, internationalization, error utils and
 * authentication service to ObservableWebViewFragment's setters. Last, it sets this class's own
 * timer, presenter, location manager and serializer, so base-class fields are always written
 * before the subclass fields.
 */
package com.obreto.carsharefx.presentation.booking_offers;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Internationalization;
import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.presentation.core.BaseFragment_MembersInjector;
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment_MembersInjector;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.ErrorUtils;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.Logger;
import com.obreto.carsharefx.util.Timer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingOffersFragment_MembersInjector implements MembersInjector<BookingOffersFragment> {
  /**
   * Feeds the field set through BaseFragment's injector, not a field declared on this fragment.
   */
  private final Provider<TrackingService> trackingServiceProvider;

  /**
   * There are two Serializer providers. This one feeds ObservableWebViewFragment's setter, and
   * serializerProvider2 feeds the serializer field reached through a BookingOffersFragment
   * reference. They are resolved separately and may give different instances.
   */
  private final Provider<Serializer> serializerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Internationalization> internationalizationProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  /**
   * Supplies the value stored in the fragment's currentTimeTimer field.
   */
  private final Provider<Timer> currentTimeTimerProvider;

  private final Provider<BookingOffersPresenter> presenterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Serializer> serializerProvider2;

  public BookingOffersFragment_MembersInjector(Provider<TrackingService> trackingServiceProvider, Provider<Serializer> serializerProvider, Provider<Logger> loggerProvider, Provider<Internationalization> internationalizationProvider, Provider<ErrorUtils> errorUtilsProvider, Provider<AuthenticationService> authenticationServiceProvider, Provider<Timer> currentTimeTimerProvider, Provider<BookingOffersPresenter> presenterProvider, Provider<LocationManager> locationManagerProvider, Provider<Serializer> serializerProvider2) {  
      this.trackingServiceProvider = trackingServiceProvider;
      this.serializerProvider = serializerProvider;
      this.loggerProvider = loggerProvider;
      this.internationalizationProvider = internationalizationProvider;
      this.errorUtilsProvider = errorUtilsProvider;
      this.authenticationServiceProvider = authenticationServiceProvider;
      this.currentTimeTimerProvider = currentTimeTimerProvider;
      this.presenterProvider = presenterProvider;
      this.locationManagerProvider = locationManagerProvider;
      this.serializerProvider2 = serializerProvider2;
  }

  public static MembersInjector<BookingOffersFragment> create(Provider<TrackingService> trackingServiceProvider, Provider<Serializer> serializerProvider, Provider<Logger> loggerProvider, Provider<Internationalization> internationalizationProvider, Provider<ErrorUtils> errorUtilsProvider, Provider<AuthenticationService> authenticationServiceProvider, Provider<Timer> currentTimeTimerProvider, Provider<BookingOffersPresenter> presenterProvider, Provider<LocationManager> locationManagerProvider, Provider<Serializer> serializerProvider2) {
      return new BookingOffersFragment_MembersInjector(trackingServiceProvider, serializerProvider, loggerProvider, internationalizationProvider, errorUtilsProvider, authenticationServiceProvider, currentTimeTimerProvider, presenterProvider, locationManagerProvider, serializerProvider2);
  }

  /**
   * If a provider throws partway through, the earlier fields stay set and the later ones are left
   * untouched. Each line calls get again, so the two serializer fields get two separate lookups
   * even if both providers resolve the same binding.
   */
  @Override
  public void injectMembers(BookingOffersFragment instance) {  
    BaseFragment_MembersInjector.injectTrackingService(instance, trackingServiceProvider.get());
    ObservableWebViewFragment_MembersInjector.injectSerializer(instance, serializerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectLogger(instance, loggerProvider.get());
    ObservableWebViewFragment_MembersInjector.injectInternationalization(instance, internationalizationProvider.get());
    ObservableWebViewFragment_MembersInjector.injectErrorUtils(instance, errorUtilsProvider.get());
    ObservableWebViewFragment_MembersInjector.injectAuthenticationService(instance, authenticationServiceProvider.get());
    injectCurrentTimeTimer(instance, currentTimeTimerProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    // Uses serializerProvider2, not serializerProvider, and writes instance.serializer as seen
    // from BookingOffersFragment, after ObservableWebViewFragment's serializer was set in the
    // second step.
    injectSerializer(instance, serializerProvider2.get());
  }

  /**
   * The static setters here cover only the fields this class adds. Inherited fields are set
   * through the base classes' injectors, so changing an inherited field means editing that
   * injector, not this one.
   */
  public static void injectCurrentTimeTimer(BookingOffersFragment instance, Timer currentTimeTimer) {  
    instance.currentTimeTimer = currentTimeTimer;
  }

  public static void injectPresenter(BookingOffersFragment instance, BookingOffersPresenter presenter) {  
    instance.presenter = presenter;
  }

  public static void injectLocationManager(BookingOffersFragment instance, LocationManager locationManager) {  
    instance.locationManager = locationManager;
  }

  public static void injectSerializer(BookingOffersFragment instance, Serializer serializer) {  
    instance.serializer = serializer;
  }
}
