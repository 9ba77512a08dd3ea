/*
 * Screen settings; both the duration limit and header image may be null.
 */
package com.obreto.carsharefx.presentation.booking_offers

data class BookingOffersScreenConfiguration(
        val maxDurationInMinutes: Int?,
        val headerImage: String?
)
