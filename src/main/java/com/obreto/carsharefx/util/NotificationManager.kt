/*
 * Declares one operation: dispatching a booking notification, chosen by
 * BookingNotificationOrdinal, for a booking.
 */
package com.obreto.carsharefx.util

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal

interface NotificationManager {

    fun dispatchBookingNotification(notificationOrdinal: BookingNotificationOrdinal, booking: Booking)

}
