/*
 * Decides when a booking notification fires and whether it still applies. START_SOON and START_NOW
 * count their offset from the earliest start and need the booking in RESERVATION state. Every
 * other ordinal counts from the end and needs the booking active.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.model.BookingState
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_NOW
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_SOON
import com.obreto.carsharefx.util.DateUtils
import java.util.Date

fun determineNotificationDate(bookingNotificationOrdinal: BookingNotificationOrdinal, booking: Booking): Date = when (bookingNotificationOrdinal) {
    // For example, END_FIRST with offset -10 and an end of 14:00 gives 13:50.
    START_SOON, START_NOW -> DateUtils.addMinutes(booking.earliestStart, bookingNotificationOrdinal.offsetInMinutes)
    else -> DateUtils.addMinutes(booking.end, bookingNotificationOrdinal.offsetInMinutes)
}

fun isNotificationStillRelevant(bookingNotificationOrdinal: BookingNotificationOrdinal, booking: Booking): Boolean {
    return when (bookingNotificationOrdinal) {
        START_SOON, START_NOW -> booking.state == BookingState.RESERVATION
        else -> booking.isActive
    }
}
