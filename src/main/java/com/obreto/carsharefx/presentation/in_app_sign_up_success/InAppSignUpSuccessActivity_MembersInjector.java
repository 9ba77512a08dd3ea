/*
 * Injects a presenter into an InAppSignUpSuccessActivity: injectMembers takes one instance from
 * the stored Provider and hands it to the static injectPresenter, which writes the activity's
 * field directly.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppSignUpSuccessActivity_MembersInjector
    implements MembersInjector<InAppSignUpSuccessActivity> {
  private final Provider<InAppSignUpSuccessPresenter> presenterProvider;

  public InAppSignUpSuccessActivity_MembersInjector(
      Provider<InAppSignUpSuccessPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<InAppSignUpSuccessActivity> create(
      Provider<InAppSignUpSuccessPresenter> presenterProvider) {
    return new InAppSignUpSuccessActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(InAppSignUpSuccessActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector; the assignment needs the field
   * to be visible from this package.
   */
  public static void injectPresenter(
      InAppSignUpSuccessActivity instance, InAppSignUpSuccessPresenter presenter) {
    instance.presenter = presenter;
  }
}
