/*
 * Sets the presenter field of a BookingSuccessActivity from a single provider, one get() per
 * injectMembers call.
 */
package com.obreto.carsharefx.presentation.booking_success;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingSuccessActivity_MembersInjector implements MembersInjector<BookingSuccessActivity> {
  private final Provider<BookingSuccessPresenter> presenterProvider;

  public BookingSuccessActivity_MembersInjector(
      Provider<BookingSuccessPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookingSuccessActivity> create(
      Provider<BookingSuccessPresenter> presenterProvider) {
      return new BookingSuccessActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookingSuccessActivity instance) {
    // A new or shared presenter depends on the provider's binding; a second injection overwrites
    // the field.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BookingSuccessActivity instance, BookingSuccessPresenter presenter) {
    instance.presenter = presenter;
  }
}
