/*
 * Kotlin function object that sends each query to the view's switchToMap, holding the view it was
 * built with.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery

internal class SwitchToMapAction(
        private val view: BookingOffersView
) : (BookingOfferQuery) -> Unit {

    override fun invoke(query: BookingOfferQuery) {
        view.switchToMap(query)
    }
}
