/*
 * Fetches booking offers over HTTP through a Retrofit client and wraps them in Result values, so
 * that failures reach subscribers as data instead of error signals. Both public methods share
 * requestBookingOffers, which formats the query dates, calls the endpoint on netScheduler and
 * rebuilds the response from its query and offers. getBookingOffers asks for alternatives and
 * returns the whole list. getBookingOffer asks for none, takes the first offer and then looks up
 * its station through StationService, which chains a second asynchronous call. Any exception
 * thrown along either chain is turned by onErrorReturn into an error Result with a code specific
 * to that method.
 */
package com.obreto.carsharefx.booking_offer.service

import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.booking_offer.model.BookingOfferResponse
import com.obreto.carsharefx.booking_offer.model.BookingOfferStationContainer
import com.obreto.carsharefx.booking_offer.model.BookingOffersResponse
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.station.service.StationService
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.util.ErrorUtils

import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable
import rx.Scheduler

/**
 * Implementation of the [BookingOfferService] for the cfx endpoint.
 */
class CfxBookingOfferService(
        retrofit: Retrofit,
        private val netScheduler: Scheduler,
        private val errorUtils: ErrorUtils,
        private val stationService: StationService
) : BookingOfferService {

    private interface Client {

        @GET("bookingOffers")
        fun getBookingOffers(
                @Query("start") start: String,
                @Query("end") end: String,
                @Query("vehicleId") vehicleId: String?,
                @Query("vehicleGroupId") vehicleGroupId: String?,
                @Query("tariffId") tariffId: String?,
                @Query("voucher") voucher: String?,
                @Query("includeAlternatives") includeAlternatives: Boolean,
                @Query("includeVehicleGroups") includeVehicleGroups: Boolean
        ): Observable<BookingOffersResponse>
    }

    /**
     * Created once per service instance from the injected Retrofit, whose base URL and converters
     * decide where the call goes and how the body is parsed.
     */
    private val client: Client = retrofit.create(Client::class.java)


    /**
     * Returns the booking offers for the given [bookingOfferQuery].
     */
    override fun getBookingOffers(bookingOfferQuery: BookingOfferQuery): Observable<Result<BookingOffersResponse>> {
        // Alternatives are requested here but not in getBookingOffer. The response is passed on
        // unchanged inside a success Result.
        return requestBookingOffers(bookingOfferQuery, includeAlternatives = true)
                .map { bookingOffersResponse ->
                    Result.success(bookingOffersResponse)
                }
                .onErrorReturn { error ->
                    Result.error(errorUtils.createError(error, ErrorCode.UNABLE_TO_GET_BOOKING_OFFERS))
                }
    }

    /**
     * Returns the first booking offer for the given [bookingOfferQuery] together with its station.
     */
    override fun getBookingOffer(bookingOfferQuery: BookingOfferQuery): Observable<Result<BookingOfferStationContainer>> {
        // The steps run in order: pick the first offer, then resolve its station. An empty list
        // becomes BOOKING_OFFER_NOT_AVAILABLE without any station request. Only thrown errors, not
        // error Results, are replaced by UNABLE_TO_GET_BOOKING_OFFER.
        return requestBookingOffers(bookingOfferQuery, includeAlternatives = false)
                .map { bookingOffersResponse ->
                    getFirstBookingOfferResponse(bookingOffersResponse)
                }
                .flatMap { bookingOfferResponseResult ->
                    matchStation(bookingOfferResponseResult)
                }
                .onErrorReturn { error ->
                    Result.error(errorUtils.createError(error, ErrorCode.UNABLE_TO_GET_BOOKING_OFFER))
                }
    }

    /**
     * Returns the booking offers for the given [bookingOfferQuery].
     */
    private fun requestBookingOffers(bookingOfferQuery: BookingOfferQuery, includeAlternatives: Boolean): Observable<BookingOffersResponse> {
        // Both bounds are sent as text in the same pattern, with seconds and a 24-hour clock.
        val start = DateUtils.format("yyyy-MM-dd HH:mm:ss", bookingOfferQuery.start)
        val end = DateUtils.format("yyyy-MM-dd HH:mm:ss", bookingOfferQuery.end)

        // includeVehicleGroups is always true, so offers can carry a vehicle group, which
        // getStation falls back to when no vehicle is set. subscribeOn makes the HTTP call run on
        // netScheduler whichever thread subscribes.
        return client.getBookingOffers(
                start = start,
                end = end,
                vehicleId = bookingOfferQuery.vehicleId,
                vehicleGroupId = bookingOfferQuery.vehicleGroupId,
                tariffId = bookingOfferQuery.tariffId,
                voucher = bookingOfferQuery.voucher,
                includeAlternatives = includeAlternatives,
                includeVehicleGroups = true
        )
                .map { response ->
                    BookingOffersResponse(response.query, response.bookingOffers)
                }
                .subscribeOn(netScheduler)
    }

    /**
     * Returns the first booking offer of the given [bookingOffersResponse]. Returns an error if
     * there is no booking offer available.
     */
    private fun getFirstBookingOfferResponse(bookingOffersResponse: BookingOffersResponse): Result<BookingOfferResponse> {
        val bookingOffers = bookingOffersResponse.bookingOffers
        // An empty list gives an error Result instead of an exception, so it keeps its specific
        // code rather than the generic one from onErrorReturn. Only the first offer is kept, and
        // any later offers are dropped.
        return if (bookingOffers.isEmpty()) {
            Result.error(ErrorCode.BOOKING_OFFER_NOT_AVAILABLE)
        } else {
            Result.success(BookingOfferResponse(bookingOffersResponse.query, bookingOffers.first()))
        }
    }

    /**
     * Matches the station to the first booking offer response of the given
     * [bookingOfferResponseResult]. Returns a success result only if the requested booking offer
     * could be found.
     */
    private fun matchStation(bookingOfferResponseResult: Result<BookingOfferResponse>): Observable<Result<BookingOfferStationContainer>> {
        // either runs the first function on success and the second on error. An earlier error is
        // re-emitted as a one-item Observable, so flatMap still receives exactly one value. On
        // success, the station Result goes through mapValue to pair the station with the offer
        // response.
        return bookingOfferResponseResult.either({ response ->
            getStation(response.bookingOffer)
                    .map { stationResult ->
                        stationResult.mapValue { station ->
                            Result.success(BookingOfferStationContainer(response, station))
                        }
                    }
        }, { error ->
            Observable.just(Result.error(error))
        })
    }

    /**
     * Returns the station for the given [bookingOffer]. Returns an error if the [bookingOffer] is
     * incomplete.
     */
    private fun getStation(bookingOffer: BookingOffer): Observable<Result<Station>> {
        val bookingOfferVehicle = bookingOffer.vehicle
        val bookingOfferVehicleGroup = bookingOffer.vehicleGroup

        // A vehicle takes precedence, so its stationId is used even when a vehicle group is also
        // present. Only when both are null is BOOKING_OFFER_INCOMPLETE returned, and no network
        // call is made.
        return if (bookingOfferVehicle != null) {
            stationService.getStation(bookingOfferVehicle.stationId)
        } else if (bookingOfferVehicleGroup != null) {
            stationService.getStation(bookingOfferVehicleGroup.stationId)
        } else {
            Observable.just(Result.error(ErrorCode.BOOKING_OFFER_INCOMPLETE))
        }
    }
}
