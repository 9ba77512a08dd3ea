/*
 * Schedules background jobs and returns an id string for each; cancelBookingNotification takes the
 * id that scheduleBookingNotification returned.
 */
package com.obreto.carsharefx.job

import com.obreto.carsharefx.booking.model.UserFeedback
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal

interface JobManager {

    fun scheduleLogout(userToken: String, metadata: Map<String, String>): String

    fun scheduleBookingNotification(
        notificationTime: Long,
        notificationOrdinal: BookingNotificationOrdinal,
        bookingId: String
    ): String

    fun scheduleUserFeedback(userFeedback: UserFeedback, bookingId: String): String

    fun cancelBookingNotification(jobId: String)
}
