/*
 * Sets the presenter field of a DriversLicenseActivity from a Provider: the constructor or create
 * stores the provider, and each injectMembers call fetches one presenter from it and hands it to
 * injectPresenter, which can also be called directly with an existing presenter.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriversLicenseActivity_MembersInjector implements MembersInjector<DriversLicenseActivity> {
  private final Provider<DriversLicensePresenter> presenterProvider;

  public DriversLicenseActivity_MembersInjector(Provider<DriversLicensePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DriversLicenseActivity> create(
      Provider<DriversLicensePresenter> presenterProvider) {
    return new DriversLicenseActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DriversLicenseActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      DriversLicenseActivity instance, DriversLicensePresenter presenter) {
    instance.presenter = presenter;
  }
}
