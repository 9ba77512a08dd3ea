/*
 * Implements JobManager by sending each job to its mechanism: logout and user-feedback work
 * requests go to WorkManager, while booking notifications become AlarmManager alarms through
 * BookingNotificationJob. Each schedule call returns an id string, which is the WorkRequest UUID
 * for WorkManager jobs and the PendingIntent request code for notifications.
 */
package com.obreto.carsharefx.job

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context

import androidx.work.WorkManager
import androidx.work.WorkRequest

import com.obreto.carsharefx.booking.model.UserFeedback
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal

internal class CFXJobManager(private val context: Context) : JobManager {

    override fun scheduleLogout(userToken: String, metadata: Map<String, String>): String {
        return schedule(LogoutJob.buildWorkRequest(userToken, metadata))
    }

    override fun scheduleBookingNotification(
        notificationTime: Long,
        notificationOrdinal: BookingNotificationOrdinal,
        bookingId: String
    ): String {
        return BookingNotificationJob.schedule(context, notificationTime, notificationOrdinal, bookingId)
    }

    override fun scheduleUserFeedback(userFeedback: UserFeedback, bookingId: String): String {
        return schedule(UserFeedbackJob.buildWorkRequest(userFeedback, bookingId))
    }

    override fun cancelBookingNotification(jobId: String) {
        // Expects the string returned by scheduleBookingNotification; a non-numeric id throws
        // NumberFormatException.
        val id = Integer.parseInt(jobId)
        val alarmIntent = BookingNotificationJob.createIntent(context)
        // The match is made on the request code, an intent equal to the one used when scheduling
        // and the same FLAG_ONE_SHOT, which is part of a PendingIntent's identity.
        PendingIntent.getBroadcast(context, id, alarmIntent, PendingIntent.FLAG_ONE_SHOT)?.let {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(it)
        }
    }

    private fun schedule(workRequest: WorkRequest): String {
        WorkManager
            .getInstance(context)
            .enqueue(workRequest)

        // The id is fixed when the request is built, so it can be returned right after enqueue,
        // which runs asynchronously.
        return workRequest.id.toString()
    }
}
