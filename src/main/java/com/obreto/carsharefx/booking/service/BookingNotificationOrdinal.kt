/*
 * Defines the five booking notifications with their minute offsets, string resources and
 * successors, and converts them to and from their ordinal numbers. The end reminders chain
 * END_FIRST, END_SECOND, END_THIRD through successor, and the last has none. The start
 * notifications have no successor. The number conversions follow declaration order, so reordering
 * the constants changes every stored number.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.END_FIRST
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.END_SECOND
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.END_THIRD
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_NOW
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal.START_SOON

/**
 * The notifications shown around the start and the end of a booking, each with
 * its offset in minutes, its texts and the return reminder that follows it.
 */
enum class BookingNotificationOrdinal(
    val offsetInMinutes: Int,
    val titleResourceId: Int,
    val textResourceId: Int,
    val successor: BookingNotificationOrdinal?
) {
    /**
     * Declared before END_SECOND and END_FIRST so each successor is already initialized when
     * named. With an end of 14:00, the three reminders fire at 13:50, 14:00 and 14:10.
     */
    END_THIRD(10, R.string.notification_title_third_return_reminder, R.string.notification_text_third_return_reminder, null),
    END_SECOND(0, R.string.notification_title_second_return_reminder, R.string.notification_text_second_return_reminder, END_THIRD),
    END_FIRST(-10, R.string.notification_title_first_return_reminder, R.string.notification_text_first_return_reminder, END_SECOND),

    START_SOON(0, R.string.notification_title_booking_begin, R.string.notification_text_booking_begin, null),
    START_NOW(0, R.string.notification_title_booking_begin_now, R.string.notification_text_booking_begin_now, null);
}

/**
 * Compares against each constant's ordinal. In the current order END_THIRD is 0 and START_NOW is
 * 4, and any number outside 0 to 4 throws IndexOutOfBoundsException.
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
 * Inverse of convertNumberToNotificationOrdinal, so every constant round-trips through both.
 */
fun convertNotificationOrdinalToNumber(bookingNotificationOrdinal: BookingNotificationOrdinal): Int {
    return bookingNotificationOrdinal.ordinal
}
