/*
 * Creates ProfileOverviewPresenter instances from six Providers: main Scheduler, UserService,
 * AuthenticationService, VehiclePoolService, VouchersService and NumberFormatter. The providers
 * are captured once by the constructor or by create and kept in final fields. Each get call pulls
 * one value from every provider and builds a new presenter, while newInstance skips the providers
 * and takes the six values directly.
 */
package com.obreto.carsharefx.presentation.profile_overview;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.user.service.UserService;
import com.obreto.carsharefx.user.service.VouchersService;
import com.obreto.carsharefx.util.NumberFormatter;
import com.obreto.carsharefx.vehicle_pool.service.VehiclePoolService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ProfileOverviewPresenter_Factory implements Factory<ProfileOverviewPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;
  private final Provider<UserService> userServiceProvider;
  private final Provider<AuthenticationService> authenticationServiceProvider;
  private final Provider<VehiclePoolService> vehiclePoolServiceProvider;
  private final Provider<VouchersService> vouchersServiceProvider;
  private final Provider<NumberFormatter> numberFormatterProvider;

  /**
   * Only stores the providers; no values are requested here.
   */
  public ProfileOverviewPresenter_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<UserService> userServiceProvider, Provider<AuthenticationService> authenticationServiceProvider, Provider<VehiclePoolService> vehiclePoolServiceProvider, Provider<VouchersService> vouchersServiceProvider, Provider<NumberFormatter> numberFormatterProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.userServiceProvider = userServiceProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.vehiclePoolServiceProvider = vehiclePoolServiceProvider;
    this.vouchersServiceProvider = vouchersServiceProvider;
    this.numberFormatterProvider = numberFormatterProvider;
  }

  @Override
  public ProfileOverviewPresenter get() {
    // Arguments are passed positionally in the same order as the constructor parameters, so
    // reordering the ProfileOverviewPresenter constructor requires matching changes here and in
    // newInstance.
    return new ProfileOverviewPresenter(mainSchedulerProvider.get(), userServiceProvider.get(), authenticationServiceProvider.get(), vehiclePoolServiceProvider.get(), vouchersServiceProvider.get(), numberFormatterProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it makes no get calls, so no dependency is
   * resolved until get runs.
   */
  public static ProfileOverviewPresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider,
      Provider<UserService> userServiceProvider,
      Provider<AuthenticationService> authenticationServiceProvider,
      Provider<VehiclePoolService> vehiclePoolServiceProvider,
      Provider<VouchersService> vouchersServiceProvider,
      Provider<NumberFormatter> numberFormatterProvider) {
    return new ProfileOverviewPresenter_Factory(
        mainSchedulerProvider,
        userServiceProvider,
        authenticationServiceProvider,
        vehiclePoolServiceProvider,
        vouchersServiceProvider,
        numberFormatterProvider);
  }

  /**
   * Uses caller-supplied values, so the presenter is built without touching any Provider.
   */
  public static ProfileOverviewPresenter newInstance(Scheduler mainScheduler, UserService userService, AuthenticationService authenticationService, VehiclePoolService vehiclePoolService, VouchersService vouchersService, NumberFormatter numberFormatter) {
    return new ProfileOverviewPresenter(mainScheduler, userService, authenticationService, vehiclePoolService, vouchersService, numberFormatter);
  }
}
