/*
 * Kotlin function object that sends each query to the view's showBookingOffer, holding the view it
 * was built with.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery

internal class ShowBookingOfferAction(
        private val view: BookingOffersView
) : (BookingOfferQuery) -> Unit {

    override fun invoke(query: BookingOfferQuery) {
        view.showBookingOffer(query)
    }
}
