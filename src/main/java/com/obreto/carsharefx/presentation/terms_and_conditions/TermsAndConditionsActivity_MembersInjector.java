/*
 * Sets the presenter field on a terms-and-conditions activity. injectMembers takes one presenter
 * from the provider per call and passes it to the static injectPresenter, which assigns the field
 * directly.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TermsAndConditionsActivity_MembersInjector implements MembersInjector<TermsAndConditionsActivity> {
  private final Provider<TermsAndConditionsPresenter> presenterProvider;

  public TermsAndConditionsActivity_MembersInjector(
      Provider<TermsAndConditionsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TermsAndConditionsActivity> create(
      Provider<TermsAndConditionsPresenter> presenterProvider) {
    return new TermsAndConditionsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TermsAndConditionsActivity instance) {
    // A second call replaces the field with whatever the provider returns that time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TermsAndConditionsActivity instance,
      TermsAndConditionsPresenter presenter) {
    instance.presenter = presenter;
  }
}
