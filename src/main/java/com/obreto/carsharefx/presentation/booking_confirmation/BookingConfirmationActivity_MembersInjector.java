/*
 * Fills the presenter and serializer fields of an already constructed BookingConfirmationActivity,
 * as a Dagger MembersInjector. create only wraps the two providers, and injectMembers takes one
 * value from each and passes it to a static setter, presenter first and serializer second.
 */
package com.obreto.carsharefx.presentation.booking_confirmation;

import com.obreto.carsharefx.core.repository.Serializer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingConfirmationActivity_MembersInjector implements MembersInjector<BookingConfirmationActivity> {
  private final Provider<BookingConfirmationPresenter> presenterProvider;

  private final Provider<Serializer> serializerProvider;

  public BookingConfirmationActivity_MembersInjector(Provider<BookingConfirmationPresenter> presenterProvider, Provider<Serializer> serializerProvider) {  
      this.presenterProvider = presenterProvider;
      this.serializerProvider = serializerProvider;
  }

  public static MembersInjector<BookingConfirmationActivity> create(Provider<BookingConfirmationPresenter> presenterProvider, Provider<Serializer> serializerProvider) {
      return new BookingConfirmationActivity_MembersInjector(presenterProvider, serializerProvider);
  }

  /**
   * Each call asks both providers again, so whether the activity gets a shared or a new presenter
   * depends on how the providers are scoped, not on this class.
   */
  @Override
  public void injectMembers(BookingConfirmationActivity instance) {  
    injectPresenter(instance, presenterProvider.get());
    injectSerializer(instance, serializerProvider.get());
  }

  /**
   * The static setters write the activity's fields directly, so they can be called on their own
   * without any provider.
   */
  public static void injectPresenter(BookingConfirmationActivity instance, BookingConfirmationPresenter presenter) {  
    instance.presenter = presenter;
  }

  public static void injectSerializer(BookingConfirmationActivity instance, Serializer serializer) {  
    instance.serializer = serializer;
  }
}
