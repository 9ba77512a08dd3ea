/*
 * Produces BookingOffersPresenter instances for Dagger from twelve providers. They cover booking
 * offers, stations, tariffs, dates, session data, assets, location, number formatting, tracking,
 * the config, the application presenter and a main scheduler. The constructor and create only
 * store the providers. get resolves all twelve when it is called and passes them in a fixed order
 * to the presenter constructor, and newInstance does the same construction with values that are
 * already resolved.
 */
package com.obreto.carsharefx.presentation.booking_offers;

import com.obreto.carsharefx.app.ApplicationPresenter;
import com.obreto.carsharefx.authentication.repository.SessionRepository;
import com.obreto.carsharefx.booking_offer.service.BookingOfferService;
import com.obreto.carsharefx.config.Config;
import com.obreto.carsharefx.core.service.DateService;
import com.obreto.carsharefx.station.service.StationService;
import com.obreto.carsharefx.tariff.service.TariffService;
import com.obreto.carsharefx.tracking.service.TrackingService;
import com.obreto.carsharefx.util.AssetManager;
import com.obreto.carsharefx.util.LocationManager;
import com.obreto.carsharefx.util.NumberFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class BookingOffersPresenter_Factory implements Factory<BookingOffersPresenter> {
  private final Provider<BookingOfferService> bookingOfferServiceProvider;

  private final Provider<StationService> stationServiceProvider;

  private final Provider<Config> configProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * The scheduler is the fifth constructor argument here, while the other presenter factories take
   * it first, so check the order against this field list when editing calls by position.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<ApplicationPresenter> applicationPresenterProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AssetManager> assetManagerProvider;

  private final Provider<TariffService> tariffServiceProvider;

  private final Provider<NumberFormatter> numberFormatterProvider;

  private final Provider<TrackingService> trackingServiceProvider;

  private final Provider<DateService> dateServiceProvider;

  /**
   * Assigns each provider to its field and does nothing else, so a null provider is accepted here
   * and only fails when get calls it.
   */
  public BookingOffersPresenter_Factory(Provider<BookingOfferService> bookingOfferServiceProvider, Provider<StationService> stationServiceProvider, Provider<Config> configProvider, Provider<LocationManager> locationManagerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<ApplicationPresenter> applicationPresenterProvider, Provider<SessionRepository> sessionRepositoryProvider, Provider<AssetManager> assetManagerProvider, Provider<TariffService> tariffServiceProvider, Provider<NumberFormatter> numberFormatterProvider, Provider<TrackingService> trackingServiceProvider, Provider<DateService> dateServiceProvider) {  
      this.bookingOfferServiceProvider = bookingOfferServiceProvider;
      this.stationServiceProvider = stationServiceProvider;
      this.configProvider = configProvider;
      this.locationManagerProvider = locationManagerProvider;
      this.mainSchedulerProvider = mainSchedulerProvider;
      this.applicationPresenterProvider = applicationPresenterProvider;
      this.sessionRepositoryProvider = sessionRepositoryProvider;
      this.assetManagerProvider = assetManagerProvider;
      this.tariffServiceProvider = tariffServiceProvider;
      this.numberFormatterProvider = numberFormatterProvider;
      this.trackingServiceProvider = trackingServiceProvider;
      this.dateServiceProvider = dateServiceProvider;
  }

  /**
   * No instance is kept: each call resolves all twelve providers and returns a new presenter, so
   * any single-instance behaviour comes from how this factory is bound. A failing provider stops
   * the call before the presenter is created.
   */
  @Override
  public BookingOffersPresenter get() {  
    return new BookingOffersPresenter(bookingOfferServiceProvider.get(), stationServiceProvider.get(), configProvider.get(), locationManagerProvider.get(), mainSchedulerProvider.get(), applicationPresenterProvider.get(), sessionRepositoryProvider.get(), assetManagerProvider.get(), tariffServiceProvider.get(), numberFormatterProvider.get(), trackingServiceProvider.get(), dateServiceProvider.get());
  }

  /**
   * Stores the providers without reading them, so no dependency is created until get is called.
   */
  public static BookingOffersPresenter_Factory create(Provider<BookingOfferService> bookingOfferServiceProvider, Provider<StationService> stationServiceProvider, Provider<Config> configProvider, Provider<LocationManager> locationManagerProvider, Provider<Scheduler> mainSchedulerProvider, Provider<ApplicationPresenter> applicationPresenterProvider, Provider<SessionRepository> sessionRepositoryProvider, Provider<AssetManager> assetManagerProvider, Provider<TariffService> tariffServiceProvider, Provider<NumberFormatter> numberFormatterProvider, Provider<TrackingService> trackingServiceProvider, Provider<DateService> dateServiceProvider) {  
    return new BookingOffersPresenter_Factory(bookingOfferServiceProvider, stationServiceProvider, configProvider, locationManagerProvider, mainSchedulerProvider, applicationPresenterProvider, sessionRepositoryProvider, assetManagerProvider, tariffServiceProvider, numberFormatterProvider, trackingServiceProvider, dateServiceProvider);
  }

  /**
   * Lets a caller build the presenter from ready values without any provider. Its parameters, get
   * and create must all follow the order of the presenter constructor's twelve arguments.
   */
  public static BookingOffersPresenter newInstance(BookingOfferService bookingOfferService, StationService stationService, Config config, LocationManager locationManager, Scheduler mainScheduler, ApplicationPresenter applicationPresenter, SessionRepository sessionRepository, AssetManager assetManager, TariffService tariffService, NumberFormatter numberFormatter, TrackingService trackingService, DateService dateService) {  
    return new BookingOffersPresenter(bookingOfferService, stationService, config, locationManager, mainScheduler, applicationPresenter, sessionRepository, assetManager, tariffService, numberFormatter, trackingService, dateService);
  }
}
