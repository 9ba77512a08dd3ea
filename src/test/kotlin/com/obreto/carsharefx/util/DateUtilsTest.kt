/*
 * Checks the text that DateUtils.formatTimeSpan and formatShortTimeSpan produce for millisecond
 * spans: singular and plural units, and a zero minute count that is still written.
 */
package com.obreto.carsharefx.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Runs with the plain Application class instead of the app's own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DateUtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun durationsReadAsDaysHoursAndMinutes() {
        // 86,400,000 + 7,200,000 + 60,000 = 93,660,000 ms.
        val oneDayTwoHoursOneMinute = TimeUnit.DAYS.toMillis(1) + TimeUnit.HOURS.toMillis(2) + TimeUnit.MINUTES.toMillis(1)

        assertEquals("1 day 2 hours 1 minute", DateUtils.formatTimeSpan(context, oneDayTwoHoursOneMinute))
        // A zero minute count is kept as "0 minutes" rather than dropped.
        assertEquals("1 hour 0 minutes", DateUtils.formatTimeSpan(context, TimeUnit.HOURS.toMillis(1)))
        // 90 minutes (5,400,000 ms) reads as 1 hour 30 minutes in the short form.
        assertEquals("1 hour 30 minutes", DateUtils.formatShortTimeSpan(context, TimeUnit.MINUTES.toMillis(90)))
    }
}
