/*
 * Dagger members injector for BookingActivity. injectMembers takes one value from each of five
 * providers: presenter, location manager, config, package manager and authentication service. Each
 * value goes through a matching static setter that writes the activity's field directly. The
 * setters are public and static so they can be called with values obtained elsewhere, and the
 * fields they write must be reachable from this package.
 */
package com.obreto.carsharefx.presentation.booking;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.PackageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingActivity_MembersInjector implements MembersInjector<BookingActivity> {
  private final Provider<BookingPresenter> presenterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<Config> configProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<AuthenticationService> authenticationServiceProvider;

  public BookingActivity_MembersInjector(Provider<BookingPresenter> presenterProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Config> configProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    this.presenterProvider = presenterProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.configProvider = configProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
  }

  /**
   * Only wraps the providers; no provider is called until injectMembers runs.
   */
  public static MembersInjector<BookingActivity> create(
      Provider<BookingPresenter> presenterProvider,
      Provider<LocationManager> locationManagerProvider, Provider<Config> configProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<AuthenticationService> authenticationServiceProvider) {
    return new BookingActivity_MembersInjector(presenterProvider, locationManagerProvider, configProvider, packageManagerProvider, authenticationServiceProvider);
  }

  @Override
  public void injectMembers(BookingActivity instance) {
    // Fields are filled in this fixed order, with one get() per provider per injection. Injecting
    // the same activity twice overwrites every field, with new objects for any unscoped binding.
    injectPresenter(instance, presenterProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectConfig(instance, configProvider.get());
    injectPackageManager(instance, packageManagerProvider.get());
    injectAuthenticationService(instance, authenticationServiceProvider.get());
  }

  /**
   * Overwrites any presenter already set on the instance.
   */
  public static void injectPresenter(BookingActivity instance, BookingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectLocationManager(BookingActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  public static void injectConfig(BookingActivity instance, Config config) {
    instance.config = config;
  }

  public static void injectPackageManager(BookingActivity instance,
      PackageManager packageManager) {
    instance.packageManager = packageManager;
  }

  public static void injectAuthenticationService(BookingActivity instance,
      AuthenticationService authenticationService) {
    instance.authenticationService = authenticationService;
  }
}
