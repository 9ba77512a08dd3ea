/*
 * Contract for scheduling and cancelling booking notifications by booking or booking id;
 * scheduleNotification takes an explicit ordinal, while the request methods choose one.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking

interface BookingNotificationSyncManager {

    fun scheduleNotification(bookingNotificationOrdinal: BookingNotificationOrdinal, booking: Booking)

    fun requestBookingNotification(booking: Booking)

    fun requestVehicleReturnNotifications(booking: Booking)

    fun requestBookingBeginNotification(booking: Booking)

    fun cancelBookingNotificationIfScheduled(bookingId: String)

    fun cancelAllNotifications()
}
