/*
 * Holds an optional header image for the booking overview screen.
 */
package com.obreto.carsharefx.presentation.booking_overview

data class BookingOverviewScreenConfiguration(
        val headerImage: String?
)
