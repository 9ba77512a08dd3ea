package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.key.model.OtaKeysKey

import java.io.Serializable

/**
 * Serializable pair holding a booking together with its OtaKeysKey.
 */
data class BookingResponse(val booking: Booking, val key: OtaKeysKey) : Serializable
