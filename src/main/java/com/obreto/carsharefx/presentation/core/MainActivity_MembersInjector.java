/*
 * Fills the presenter and errorUtils fields of MainActivity from two providers. injectMembers
 * fetches the presenter first and the error utilities second. Each value is assigned through a
 * static helper that writes the field directly, so both fields must stay visible to this package.
 */
package com.obreto.carsharefx.presentation.core;

import com.obreto.carsharefx.util.ErrorUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainActivityPresenter> presenterProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  public MainActivity_MembersInjector(Provider<MainActivityPresenter> presenterProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    this.presenterProvider = presenterProvider;
    this.errorUtilsProvider = errorUtilsProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainActivityPresenter> presenterProvider, Provider<ErrorUtils> errorUtilsProvider) {
    return new MainActivity_MembersInjector(presenterProvider, errorUtilsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectErrorUtils(instance, errorUtilsProvider.get());
  }

  /**
   * Overwrites any existing value, so calling injectMembers again replaces both fields with newly
   * fetched ones.
   */
  public static void injectPresenter(MainActivity instance,
      MainActivityPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectErrorUtils(MainActivity instance, ErrorUtils errorUtils) {
    instance.errorUtils = errorUtils;
  }
}
