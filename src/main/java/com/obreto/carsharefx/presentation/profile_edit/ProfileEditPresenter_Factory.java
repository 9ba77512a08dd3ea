/*
 * Produces ProfileEditPresenter objects from four Providers: the main Scheduler, UserService,
 * AuthenticationService and CountriesService. The constructor and the static create both just
 * store the providers; get then draws one value from each and passes them positionally to the
 * presenter constructor, while newInstance does the same with values supplied by the caller.
 */
package com.obreto.carsharefx.presentation.profile_edit;

import com.obreto.carsharefx.authentication.service.AuthenticationService;
import com.obreto.carsharefx.countries.service.CountriesService;
import com.obreto.carsharefx.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ProfileEditPresenter_Factory implements Factory<ProfileEditPresenter> {
  private final Provider<Scheduler> mainSchedulerProvider;
  private final Provider<UserService> userServiceProvider;
  private final Provider<AuthenticationService> authenticationServiceProvider;
  private final Provider<CountriesService> countriesServiceProvider;

  public ProfileEditPresenter_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<UserService> userServiceProvider, Provider<AuthenticationService> authenticationServiceProvider, Provider<CountriesService> countriesServiceProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.userServiceProvider = userServiceProvider;
    this.authenticationServiceProvider = authenticationServiceProvider;
    this.countriesServiceProvider = countriesServiceProvider;
  }

  @Override
  public ProfileEditPresenter get() {
    // The get calls follow the ProfileEditPresenter constructor parameters in order, so a change
    // to that constructor's signature must be matched here and in newInstance.
    return new ProfileEditPresenter(mainSchedulerProvider.get(), userServiceProvider.get(), authenticationServiceProvider.get(), countriesServiceProvider.get());
  }

  public static ProfileEditPresenter_Factory create(Provider<Scheduler> mainSchedulerProvider,
      Provider<UserService> userServiceProvider, Provider<AuthenticationService> authenticationServiceProvider, Provider<CountriesService> countriesServiceProvider) {
    return new ProfileEditPresenter_Factory(mainSchedulerProvider, userServiceProvider, authenticationServiceProvider, countriesServiceProvider);
  }

  /**
   * Skips the providers entirely, for use where the four dependencies are already at hand.
   */
  public static ProfileEditPresenter newInstance(Scheduler mainScheduler, UserService userService, AuthenticationService authenticationService, CountriesService countriesService) {
    return new ProfileEditPresenter(mainScheduler, userService, authenticationService, countriesService);
  }
}
