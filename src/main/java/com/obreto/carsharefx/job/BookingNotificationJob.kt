/*
 * Broadcast receiver that delivers booking notifications at a set wall-clock time. The companion's
 * schedule puts the notification ordinal number and booking id into an explicit intent, wraps it
 * in a one-shot broadcast PendingIntent under a random request code and registers it with
 * AlarmManager. That request code, returned as a string, is the job id used to cancel the alarm.
 * When the alarm fires, onReceive injects dependencies, reads both extras back and passes them to
 * the trigger manager, or logs an error when either is missing.
 */
package com.obreto.carsharefx.job

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal
import com.obreto.carsharefx.booking.service.BookingNotificationTriggerManager
import com.obreto.carsharefx.booking.service.convertNotificationOrdinalToNumber
import com.obreto.carsharefx.util.Logger

import dagger.android.AndroidInjection

import java.util.UUID

import javax.inject.Inject

internal class BookingNotificationJob : BroadcastReceiver() {

    @Inject
    lateinit var bookingNotificationManager: BookingNotificationTriggerManager

    @Inject
    lateinit var logger: Logger

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must run first: both lateinit fields are read below and would throw if still
        // uninitialized.
        AndroidInjection.inject(this, context)
        // -1 is the fallback when the extra is absent, and the check below treats it as missing.
        val notificationOrdinalNumber = intent.getIntExtra(EXTRA_NOTIFICATION_ORDINAL_NUMBER, -1)
        val bookingId: String? = intent.getStringExtra(EXTRA_BOOKING_ID)

        if (notificationOrdinalNumber != -1 && bookingId != null) {
            bookingNotificationManager.triggerNotification(notificationOrdinalNumber, bookingId)
        } else {
            logger.e(
                TAG, "Required parameter missing: $EXTRA_NOTIFICATION_ORDINAL_NUMBER=$notificationOrdinalNumber, " +
                        "$EXTRA_BOOKING_ID=$bookingId"
            )
        }
    }

    companion object {

        const val WORK_TAG = "jobs::booking_notification_job"

        const val EXTRA_NOTIFICATION_ORDINAL_NUMBER = "extra::notification_ordinal_number"
        const val EXTRA_BOOKING_ID = "extra::booking_id"
        const val TAG = "BookingNotificationJob"

        fun schedule(
            context: Context,
            notificationTime: Long,
            notificationOrdinal: BookingNotificationOrdinal,
            bookingId: String
        ): String {
            val id = createId()
            val intent = createIntent(context)

            putDataTo(intent, notificationOrdinal, bookingId)
            scheduleAt(context, notificationTime, createPendingIntent(context, intent, id))
            return id.toString()
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, BookingNotificationJob::class.java)
        }

        private fun createId(): Int {
            // Folds a random UUID into an Int request code, so each alarm gets its own
            // PendingIntent instead of replacing an earlier one with an equal intent.
            return UUID.randomUUID().hashCode()
        }

        private fun putDataTo(
            intent: Intent,
            notificationOrdinal: BookingNotificationOrdinal,
            bookingId: String
        ) {
            intent.putExtra(EXTRA_NOTIFICATION_ORDINAL_NUMBER, convertNotificationOrdinalToNumber(notificationOrdinal))
            intent.putExtra(EXTRA_BOOKING_ID, bookingId)
        }

        /**
         * FLAG_ONE_SHOT lets the PendingIntent be sent only once.
         */
        private fun createPendingIntent(context: Context, intent: Intent, id: Int): PendingIntent {
            return PendingIntent.getBroadcast(
                context,
                id,
                intent,
                PendingIntent.FLAG_ONE_SHOT
            )

        }

        private fun scheduleAt(context: Context, notificationTime: Long, pendingIntent: PendingIntent) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC takes wall-clock milliseconds and does not wake the device, so delivery waits
            // until it is awake; set may also be delivered late rather than exactly on time.
            alarmManager.set(AlarmManager.RTC, notificationTime, pendingIntent)
        }
    }
}
