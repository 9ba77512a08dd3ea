/*
 * Sets four fields on an already constructed BookingOfferActivity: presenter, location manager,
 * package manager and serializer. injectMembers takes one value from each stored provider and
 * passes it to the matching static setter in that order, and create only wraps the providers.
 */
package com.obreto.carsharefx.presentation.booking_offer;

import com.obreto.carsharefx.core.repository.Serializer;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.PackageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingOfferActivity_MembersInjector implements MembersInjector<BookingOfferActivity> {
  /**
   * Read on every injectMembers call, so the activity field gets whatever instance the binding
   * supplies, whether shared or new.
   */
  private final Provider<BookingOfferPresenter> presenterProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<PackageManager> packageManagerProvider;

  private final Provider<Serializer> serializerProvider;

  public BookingOfferActivity_MembersInjector(Provider<BookingOfferPresenter> presenterProvider, Provider<LocationManager> locationManagerProvider, Provider<PackageManager> packageManagerProvider, Provider<Serializer> serializerProvider) {  
      this.presenterProvider = presenterProvider;
      this.locationManagerProvider = locationManagerProvider;
      this.packageManagerProvider = packageManagerProvider;
      this.serializerProvider = serializerProvider;
  }

  public static MembersInjector<BookingOfferActivity> create(Provider<BookingOfferPresenter> presenterProvider, Provider<LocationManager> locationManagerProvider, Provider<PackageManager> packageManagerProvider, Provider<Serializer> serializerProvider) {
      return new BookingOfferActivity_MembersInjector(presenterProvider, locationManagerProvider, packageManagerProvider, serializerProvider);
  }

  /**
   * The providers are read one after another, so if one throws, the fields before it are already
   * set and the later ones keep their previous values.
   */
  @Override
  public void injectMembers(BookingOfferActivity instance) {  
    injectPresenter(instance, presenterProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
    injectPackageManager(instance, packageManagerProvider.get());
    injectSerializer(instance, serializerProvider.get());
  }

  /**
   * The static setters write the activity's non-private fields directly. They need no provider and
   * can be used alone, but those fields must stay visible from this package.
   */
  public static void injectPresenter(BookingOfferActivity instance, BookingOfferPresenter presenter) {  
    instance.presenter = presenter;
  }

  public static void injectLocationManager(BookingOfferActivity instance, LocationManager locationManager) {  
    instance.locationManager = locationManager;
  }

  public static void injectPackageManager(BookingOfferActivity instance, PackageManager packageManager) {  
    instance.packageManager = packageManager;
  }

  public static void injectSerializer(BookingOfferActivity instance, Serializer serializer) {  
    instance.serializer = serializer;
  }
}
