/*
 * Dagger factory that builds BookingOfferService from Retrofit, ErrorUtils and StationService
 * providers via ServiceModule.providesBookingOfferService. It resolves the three providers on each
 * get() and rejects a null result. The module binding is a singleton, but this class caches
 * nothing, so any scoping is applied around it.
 */
package com.obreto.carsharefx.app;

import com.obreto.carsharefx.booking_offer.service.BookingOfferService;
import com.obreto.carsharefx.station.service.StationService;
import com.obreto.carsharefx.util.ErrorUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesBookingOfferServiceFactory
    implements Factory<BookingOfferService>
{
    private final ServiceModule module;

    private final Provider<Retrofit> retrofitProvider;

    private final Provider<ErrorUtils> errorUtilsProvider;

    /**
     * StationService is unscoped in ServiceModule, so when wired to that binding each get() here
     * receives a freshly built CfxStationService.
     */
    private final Provider<StationService> stationServiceProvider;

    public ServiceModule_ProvidesBookingOfferServiceFactory(ServiceModule module,
                                                            Provider<Retrofit> retrofitProvider,
                                                            Provider<ErrorUtils> errorUtilsProvider,
                                                            Provider<StationService> stationServiceProvider)
    {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
        this.errorUtilsProvider = errorUtilsProvider;
        this.stationServiceProvider = stationServiceProvider;
    }

    @Override
    public BookingOfferService get()
    {
        // The three providers are resolved left to right before the module method runs, so nothing
        // is fetched until get() is called.
        return providesBookingOfferService(module, retrofitProvider.get(),
                                           errorUtilsProvider.get(), stationServiceProvider.get());
    }

    public static ServiceModule_ProvidesBookingOfferServiceFactory create(ServiceModule module,
                                                                          Provider<Retrofit> retrofitProvider,
                                                                          Provider<ErrorUtils> errorUtilsProvider,
                                                                          Provider<StationService> stationServiceProvider)
    {
        return new ServiceModule_ProvidesBookingOfferServiceFactory(module, retrofitProvider,
                                                                    errorUtilsProvider,
                                                                    stationServiceProvider);
    }

    public static BookingOfferService providesBookingOfferService(ServiceModule instance,
                                                                  Retrofit retrofit,
                                                                  ErrorUtils errorUtils,
                                                                  StationService stationService)
    {
        // Throws NullPointerException with the given message if the module returns null. The io
        // scheduler is supplied inside the module method, not passed from here.
        return Preconditions.checkNotNull(instance.providesBookingOfferService(retrofit, errorUtils,
                                                                 stationService),
                            "Cannot return null from a non-@Nullable @Provides method");
    }
}
