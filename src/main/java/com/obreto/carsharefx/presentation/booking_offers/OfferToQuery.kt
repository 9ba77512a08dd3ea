/*
 * Builds a query from an offer's time window, vehicle id, vehicle group id and tariff id. A
 * missing vehicle or group gives a null id, so a query made from an offer without a vehicle has no
 * vehicle id.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery

import rx.functions.Func1

internal object OfferToQuery : Func1<BookingOffer, BookingOfferQuery> {
    override fun call(offer: BookingOffer): BookingOfferQuery {
        return BookingOfferQuery(
                offer.start,
                offer.end,
                offer.vehicle?.id,
                offer.vehicleGroup?.id,
                offer.tariffId
        )
    }
}
