/*
 * Runs the app against a middleware server started once for the class and checks booking reminders
 * end to end. Logging in and syncing the bookings schedules an AlarmManager alarm. Firing it
 * through the Robolectric shadow makes the app post a notification tagged with the booking id and
 * numbered 1, and that notification's content intent opens BookingActivity for the booking.
 * Because the server lives for the whole class, bookings made by one test stay visible to the
 * others unless they are cancelled. ResetWorkManager is applied as a rule to each test.
 */
package com.obreto.carsharefx.booking.service

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.presentation.booking.BookingActivity
import com.obreto.carsharefx.app.logIn
import com.obreto.carsharefx.app.services
import com.obreto.carsharefx.app.fromMiddleware
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Booking notifications: scheduled by the app as an alarm when it syncs the bookings, shown by its receiver when the alarm is due. */
@RunWith(RobolectricTestRunner::class)
class BookingNotificationTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The shadows let the tests list the scheduled alarms and fire them at once, without waiting
     * for their trigger time.
     */
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @get:Rule val resetWorkManager = ResetWorkManager()

    @Test
    fun anUpcomingBookingsReminderIsScheduledAtItsEarliestStartAndShownWhenDue() {
        // Ben's seeded reservation starts in two hours, with 15 minutes of lead time.
        logIn("ben@example.org", "carshare2")
        // The sync is what schedules the alarm; single() fails unless the account has exactly one
        // upcoming booking.
        val booking = services().presenter.bookingService.getBookings().toBlocking().first().value.upcomingBookings.single()

        val alarm = alarms.scheduledAlarms.single()
        // The alarm is expected at earliestStart, not at the booking's start.
        assertEquals(booking.earliestStart.time, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)

        // The notification is posted only after the alarm fires, so the test waits with idleUntil
        // until tag booking.id with id 1 shows up.
        idleUntil { notifications.getNotification(booking.id, 1) != null }
        val notification = notifications.getNotification(booking.id, 1)
        assertEquals(app.getString(R.string.notification_title_booking_begin), notification.extras.getString(Notification.EXTRA_TITLE))
        // The text is formatted with the lead time in minutes, 15 for this booking.
        assertEquals(app.getString(R.string.notification_text_booking_begin, 15), notification.extras.getString(Notification.EXTRA_TEXT))
        // The content intent is a PendingIntent, and its shadow gives back the Intent it wraps.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(BookingActivity::class.java.name, tap.component!!.className)
        assertEquals(booking.id, tap.getStringExtra(BookingActivity.ARG_BOOKING_ID))
    }

    @Test
    fun eachBookingsNotificationOpensItsOwnBooking() {
        val token = logIn("anna@example.org", "carshare1")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Rounds the current time down to the whole hour and adds three days, so 10:42 today
        // becomes 10:00 three days later. That puts both bookings well in the future, on hour
        // boundaries.
        val day = System.currentTimeMillis() / 3_600_000 * 3_600_000 + 3 * 86_400_000L
        // Two one-hour bookings starting 0 and 3 hours after that instant, so their periods don't
        // overlap.
        val ids = listOf(0, 3).map { hours ->
            val start = Date(day + hours * 3_600_000L)
            fromMiddleware(token, "bookings", """{"booking":{"stationId":"s1","vehicleId":"v1","tariffId":"standard",
                |"start":"${format.format(start)}","end":"${format.format(Date(start.time + 3_600_000))}"}}""".trimMargin())["booking"].asJsonObject["id"].asString
        }
        // One sync schedules the alarms for the new bookings.
        services().presenter.bookingService.getBookings().toBlocking().first()

        // Fires every alarm that is scheduled at this point.
        alarms.scheduledAlarms.forEach { alarms.fireAlarm(it) }

        idleUntil { ids.all { notifications.getNotification(it, 1) != null } }
        // Each notification's tap intent must carry its own booking id, compared in the order the
        // bookings were created.
        assertEquals(ids, ids.map { shadowOf(notifications.getNotification(it, 1).contentIntent).savedIntent.getStringExtra(BookingActivity.ARG_BOOKING_ID) })
        ids.forEach { fromMiddleware(token, "bookings/$it/cancel", "{}") }  // the class's other tests find anna without them
    }

    @Test
    fun eachSyncReplacesTheBookingsAlarmAndLogoutCancelsIt() {
        logIn("ben@example.org", "carshare2")
        val services = services()

        // Two syncs in a row still leave one alarm, so a sync replaces the earlier alarm rather
        // than adding to it.
        repeat(2) { services.presenter.bookingService.getBookings().toBlocking().first() }
        assertEquals(1, alarms.scheduledAlarms.size)

        // Logging out removes that alarm.
        services.authenticationService.logout()
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun aRunningRentalsFirstReturnReminderComesTenMinutesBeforeItsEndAndTheNextAtItsEnd() {
        val token = logIn("anna@example.org", "carshare1")
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Now, rounded down to the whole minute, so that the seconds-precision format writes zero
        // seconds.
        val now = System.currentTimeMillis() / 60_000 * 60_000
        val id = fromMiddleware(token, "bookings", """{"booking":{"stationId":"s1","vehicleId":"v1","tariffId":"standard",
            |"start":"${format.format(Date(now))}","end":"${format.format(Date(now + 3_600_000))}"}}""".trimMargin())["booking"].asJsonObject["id"].asString
        // Checking the booking out on the middleware turns it into a running rental.
        fromMiddleware(token, "bookings/$id/checkout", "{}")
        val booking = services().presenter.bookingService.getBookings().toBlocking().first().value.upcomingBookings.single()

        val first = alarms.scheduledAlarms.single()
        // 600_000 ms is ten minutes, so the first reminder is due ten minutes before the end.
        assertEquals(booking.end.time - 600_000, first.triggerAtMs)
        alarms.fireAlarm(first)

        idleUntil { notifications.getNotification(id, 1) != null }
        assertEquals(app.getString(R.string.notification_title_first_return_reminder),
                notifications.getNotification(id, 1).extras.getString(Notification.EXTRA_TITLE))
        // Once the first reminder is shown, a single new alarm is expected at the end time itself;
        // idleUntil waits until it is scheduled.
        idleUntil { alarms.scheduledAlarms.singleOrNull()?.triggerAtMs == booking.end.time }
    }

    companion object {
        /**
         * One middleware serves the whole class: it starts before the first test and stops after
         * the last.
         */
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
