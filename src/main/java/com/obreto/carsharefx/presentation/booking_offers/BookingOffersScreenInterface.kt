package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.presentation.core.WebInterface

interface BookingOffersScreenInterface : WebInterface {
    fun selectDateTime()
    /**
     * This and selectTariff receive the page's JSON payload.
     */
    fun selectBookingOffer(data: String)
    fun selectTariff(data: String)
    fun refreshBookingOffers()
}
