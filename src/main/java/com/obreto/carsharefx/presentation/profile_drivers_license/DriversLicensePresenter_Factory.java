/*
 * Builds DriversLicensePresenter instances for Dagger from three Providers holding a Scheduler, a
 * UserService and a PackageManager. The providers are stored once, at construction or through
 * create, and every get call asks each of them for a value and passes the three to the presenter
 * constructor.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license;

import com.obreto.carsharefx.user.service.UserService;
import com.obreto.carsharefx.util.PackageManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class DriversLicensePresenter_Factory implements Factory<DriversLicensePresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<PackageManager> packageManagerProvider;

  public DriversLicensePresenter_Factory(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<UserService> userServiceProvider,
      Provider<PackageManager> packageManagerProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.userServiceProvider = userServiceProvider;
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public DriversLicensePresenter get() {
    // Arguments are fetched in constructor order (scheduler, user service, then package manager),
    // and a new presenter is built on each call.
    return new DriversLicensePresenter(
        mainSchedulerProvider.get(), userServiceProvider.get(), packageManagerProvider.get());
  }

  public static DriversLicensePresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<UserService> userServiceProvider,
      Provider<PackageManager> packageManagerProvider) {
    return new DriversLicensePresenter_Factory(
        mainSchedulerProvider, userServiceProvider, packageManagerProvider);
  }

  /**
   * Builds a presenter straight from values the caller already holds, without using the stored
   * providers.
   */
  public static DriversLicensePresenter newInstance(
      Scheduler mainScheduler, UserService userService, PackageManager packageManager) {
    return new DriversLicensePresenter(mainScheduler, userService, packageManager);
  }
}
