/*
 * Optional new start and end dates for a booking, both defaulting to null.
 */
package com.obreto.carsharefx.booking.service

import java.util.Date

data class BookingChangeSet(
    val start: Date? = null,
    val end: Date? = null
)
