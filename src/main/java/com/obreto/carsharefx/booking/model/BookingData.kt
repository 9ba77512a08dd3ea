/*
 * Pairs a booking with its station; it is serializable like Booking itself.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.station.model.Station
import java.io.Serializable

data class BookingData(
        val booking: Booking,
        val station: Station)
    : Serializable
