/*
 * Optional extras for a booking price; includedKilometers is null when not given.
 */
package com.obreto.carsharefx.booking.model

import java.io.Serializable

data class BookingPriceProperties(
    val includedKilometers: Double? = null,
) : Serializable
