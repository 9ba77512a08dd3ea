/*
 * Posts booking reminders that open the booking screen for the given booking when tapped. The
 * constructor registers the booking channel on Android O and later, so it runs before any
 * dispatch. dispatchBookingNotification resolves the localized title and text, builds a one-shot
 * PendingIntent and hands these to dispatchNotification, which builds and posts the notification.
 * Each notification is keyed by the booking ID as tag plus one fixed numeric ID.
 */
package com.obreto.carsharefx.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.service.BookingNotificationOrdinal
import com.obreto.carsharefx.presentation.booking.BookingActivity

import org.jetbrains.anko.internals.AnkoInternals

class AndroidNotificationManager(
    private val context: Context,
    private val translationService: TranslationService
) : NotificationManager {
    /**
     * Platform manager obtained once and used both for channel creation and for posting.
     */
    private val androidNotificationManager = context.getSystemService(
        Context.NOTIFICATION_SERVICE
    ) as android.app.NotificationManager

    init {
        // Channels exist only from API 26. On earlier versions the channel ID passed to the
        // builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                BOOKING_NOTIFICATION_CHANNEL_ID,
                translationService.getString(R.string.notification_channel_name_booking),
                android.app.NotificationManager.IMPORTANCE_DEFAULT
            )

            androidNotificationManager.createNotificationChannel(notificationChannel)
        }
    }

    override fun dispatchBookingNotification(notificationOrdinal: BookingNotificationOrdinal, booking: Booking) {
        val title = translationService.getString(notificationOrdinal.titleResourceId)
        // Only START_SOON passes a format argument, the booking's lead time in minutes, into its
        // text resource. Every other ordinal uses its text resource unformatted.
        val text = when (notificationOrdinal) {
            BookingNotificationOrdinal.START_SOON -> translationService.getString(notificationOrdinal.textResourceId, booking.leadTimeInMinutes)
            else -> translationService.getString(notificationOrdinal.textResourceId)
        }

        // The booking ID is carried as an extra under the key arg::booking_id.
        val intent = AnkoInternals.createIntent(
            context,
            BookingActivity::class.java,
            arrayOf("arg::booking_id" to booking.id)
        )

        // FLAG_ONE_SHOT means the intent can be sent only once, so tapping starts BookingActivity
        // a single time. Extras are not part of a PendingIntent's identity, so the request code
        // comes from the booking ID: each booking's notification opens its own booking.
        val pendingIntent = PendingIntent.getActivity(context, booking.id.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT)

        // The tag is the booking ID and the ID is always 1. Notifications for different bookings
        // therefore coexist, while a later one for the same booking replaces the earlier one.
        dispatchNotification(
            booking.id,
            BOOKING_NOTIFICATION_ID,
            BOOKING_NOTIFICATION_CHANNEL_ID,
            title,
            text,
            NotificationCompat.CATEGORY_REMINDER,
            pendingIntent
        )
    }

    private fun dispatchNotification(
        tag: String?,
        id: Int,
        channelId: String,
        title: String,
        text: String,
        category: String,
        pendingIntent: PendingIntent
    ) {
        // BigTextStyle shows the full text when expanded. Auto-cancel removes the notification on
        // tap, and DEFAULT_ALL applies the default sound, vibration and lights.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setCategory(category)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)

        val notification = builder.build()

        androidNotificationManager.notify(tag, id, notification)
    }
}

/**
 * The system keys a user's channel settings by this ID, so changing it creates a separate channel.
 */
private const val BOOKING_NOTIFICATION_CHANNEL_ID = "notification_channel::booking"
private const val BOOKING_NOTIFICATION_ID = 1
