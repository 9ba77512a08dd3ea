/*
 * Sets the presenter field of a StaticContentActivity from a stored Provider: injectMembers
 * resolves one presenter per call and leaves the assignment to the static injectPresenter.
 */
package com.obreto.carsharefx.presentation.info;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StaticContentActivity_MembersInjector
    implements MembersInjector<StaticContentActivity> {
  private final Provider<StaticContentPresenter> presenterProvider;

  public StaticContentActivity_MembersInjector(
      Provider<StaticContentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StaticContentActivity> create(
      Provider<StaticContentPresenter> presenterProvider) {
    return new StaticContentActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StaticContentActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Direct field write that can also be called without an injector instance.
   */
  public static void injectPresenter(
      StaticContentActivity instance, StaticContentPresenter presenter) {
    instance.presenter = presenter;
  }
}
