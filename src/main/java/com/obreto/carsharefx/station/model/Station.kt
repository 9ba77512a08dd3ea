/*
 * Models a station with its address, coordinates and optional extras: distance, booking offers,
 * image and opening times. Those extras default to null, so a station can be built from id, name,
 * nullable description, address and geolocation alone. As a Locatable, it reports its geolocation
 * as its location.
 */
package com.obreto.carsharefx.station.model

import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.core.adapter.InnerKey
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.core.model.Image
import com.obreto.carsharefx.core.model.Locatable
import java.io.Serializable

@InnerKey("station")
data class Station(
        val id: String,
        val name: String,
        val htmlDescription: String?,
        val address: Address,
        val geolocation: Geolocation,
        val distanceInMeters: Int? = null,
        val bookingOffers: List<BookingOffer>? = null,
        val image: Image? = null,
        val formattedOpeningTimes: List<OpeningTime>? = null
) : Locatable, Serializable {
    override fun getLocation() = geolocation

    data class Address(
            val street: String,
            val zip: String,
            val city: String
    ) : Serializable {
        /**
         * Formats the address as the street, a comma and a space, then the zip and city separated
         * by a space.
         */
        override fun toString() = "$street, $zip $city"
    }
}
