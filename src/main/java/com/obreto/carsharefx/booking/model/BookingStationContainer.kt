/*
 * Pairs a booking with a station as one Serializable value.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.station.model.Station
import java.io.Serializable

data class BookingStationContainer(val booking: Booking, val station: Station) :
    Serializable
