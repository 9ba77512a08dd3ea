package com.obreto.carsharefx.booking_offer.service

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.booking_offer.model.BookingOfferStationContainer
import com.obreto.carsharefx.booking_offer.model.BookingOffersResponse
import com.obreto.carsharefx.core.Result

import rx.Observable

/**
 * Service for getting booking offers.
 */
interface BookingOfferService {
    /**
     * Returns the booking offers for the given [bookingOfferQuery].
     */
    fun getBookingOffers(bookingOfferQuery: BookingOfferQuery): Observable<Result<BookingOffersResponse>>

    /**
     * Returns the first booking offer for the given [bookingOfferQuery] together with its station.
     */
    fun getBookingOffer(bookingOfferQuery: BookingOfferQuery): Observable<Result<BookingOfferStationContainer>>
}
