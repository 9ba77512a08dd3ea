/*
 * Fills an InAppSignUpActivity's presenter and errorUtils fields from two providers. injectMembers
 * asks the presenter provider first, then the error utilities provider, and assigns each result
 * straight to the activity. The static injectPresenter and injectErrorUtils set one field each
 * without providers, and create is a static shorthand for the constructor.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up;

import com.obreto.carsharefx.util.ErrorUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppSignUpActivity_MembersInjector
    implements MembersInjector<InAppSignUpActivity> {
  private final Provider<InAppSignUpPresenter> presenterProvider;

  private final Provider<ErrorUtils> errorUtilsProvider;

  public InAppSignUpActivity_MembersInjector(
      Provider<InAppSignUpPresenter> presenterProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    this.presenterProvider = presenterProvider;
    this.errorUtilsProvider = errorUtilsProvider;
  }

  public static MembersInjector<InAppSignUpActivity> create(
      Provider<InAppSignUpPresenter> presenterProvider,
      Provider<ErrorUtils> errorUtilsProvider) {
    return new InAppSignUpActivity_MembersInjector(
        presenterProvider, errorUtilsProvider);
  }

  /**
   * If the presenter provider throws, errorUtils is never set.
   */
  @Override
  public void injectMembers(InAppSignUpActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectErrorUtils(instance, errorUtilsProvider.get());
  }

  public static void injectPresenter(
      InAppSignUpActivity instance, InAppSignUpPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectErrorUtils(
      InAppSignUpActivity instance, ErrorUtils errorUtils) {
    instance.errorUtils = errorUtils;
  }
}
