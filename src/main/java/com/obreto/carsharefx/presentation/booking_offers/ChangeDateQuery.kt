/*
 * Ignores the trigger flag, which may be null, and returns the query held in the given view state.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery

import rx.functions.Func2

internal object ChangeDateQuery : Func2<Boolean, BookingOffersViewState, BookingOfferQuery> {
    override fun call(time: Boolean?, state: BookingOffersViewState): BookingOfferQuery {
        return state.query
    }
}
