/*
 * Discards the map-click flag and returns the query held in the current view state.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery

import rx.functions.Func2

internal object MapClickQuery : Func2<Boolean, BookingOffersViewState, BookingOfferQuery> {
    override fun call(toMap: Boolean, state: BookingOffersViewState): BookingOfferQuery {
        return state.query
    }
}
