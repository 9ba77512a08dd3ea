/*
 * Screen state keyed by a required query; the offer and station are null until set, and
 * voucherInvalid starts false.
 */
package com.obreto.carsharefx.presentation.booking_offer

import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.station.model.Station

data class BookingOfferViewState(
    val query: BookingOfferQuery,
    val bookingOffer: BookingOffer? = null,
    val station: Station? = null,
    val voucherInvalid: Boolean = false,
): ViewState()
