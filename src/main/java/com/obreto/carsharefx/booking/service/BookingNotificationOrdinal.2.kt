package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.END_FIRST
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.END_SECOND
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.END_THIRD
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_NOW
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_SOON

/**
 * Maps a stored number back to its constant; any value matching none of the five ordinals throws
 * IndexOutOfBoundsException.
 */
fun convertNumberToNotificationOrdinal(number: Int): BookingNotificationOrdinal {
    return if (number == START_SOON.ordinal) {
        START_SOON
    } else if (number == START_NOW.ordinal) {
        START_NOW
    } else if (number == END_FIRST.ordinal) {
        END_FIRST
    } else if (number == END_SECOND.ordinal) {
        END_SECOND
    } else if (number == END_THIRD.ordinal) {
        END_THIRD
    } else {
        throw IndexOutOfBoundsException()
    }
}

/**
 * Inverse of the function above, as both use the enum ordinal; reordering the constants changes
 * what saved numbers mean.
 */
fun convertNotificationOrdinalToNumber(bookingNotificationOrdinal: BookingNotificationOrdinal): Int {
    return bookingNotificationOrdinal.ordinal
}
