package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.presentation.core.WebInterface

interface BookingOffersScreenInterface : WebInterface {
    fun selectDateTime()
    /**
     * This and selectTariff receive the page's JSON payload.
     */
    fun selectBookingOffer(setup: String)
    fun selectTariff(id: String)
    fun refreshBookingOffers()
}
