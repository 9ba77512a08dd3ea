/*
 * Wraps the booking returned from a check-in.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking

data class BookingCheckinResponse(
    val booking: Booking
)
