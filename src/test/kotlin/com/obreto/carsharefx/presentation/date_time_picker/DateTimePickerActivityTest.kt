/*
 * Tests the date and time picker for a one-hour window two hours ahead for vehicle v1. The test
 * waits for the vehicle's availabilities from the middleware. An end before the start must be
 * refused with an error, a disabled submit button and a calendar that ignores taps. A valid end
 * must come back as the activity's result. The end picker is driven by calling its listener
 * directly.
 */
package com.obreto.carsharefx.presentation.date_time_picker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.presentation.widget.DayLayout
import com.obreto.carsharefx.util.DateUtils
import kotlinx.android.synthetic.main.activity_date_time_picker.availabilities
import kotlinx.android.synthetic.main.activity_date_time_picker.endPicker
import kotlinx.android.synthetic.main.activity_date_time_picker.errorMessage
import kotlinx.android.synthetic.main.activity_date_time_picker.submitButton
import kotlinx.android.synthetic.main.activity_date_time_picker.toggleAvailabilities
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateTimePickerActivityTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    @Test
    fun anEndBeforeTheStartIsRefusedAndTheChosenWindowIsReturned() {
        // The start is rounded to a quarter hour two hours from now, and the end is one hour after
        // it.
        val start = DateUtils.roundToQuarterHour(DateUtils.addMinutes(Date(), 120))
        val params = DateTimePickerActivity.Params(start, DateUtils.addMinutes(start, 60), false, "v1")
        val activity = Robolectric.buildActivity(DateTimePickerActivity::class.java,
            Intent().putExtra(DateTimePickerActivity.ARG_PARAMS, params)).setup().get()
        // The vehicle's free and booked times from the middleware fill the calendar.
        idleUntil { activity.availabilities.visibility == View.VISIBLE }

        // An end 30 minutes before the start, for example 11:30 for a start of 12:00.
        activity.endPicker.listener!!(DateUtils.addMinutes(start, -30))
        idleUntil { activity.errorMessage.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.error_booking_end_before_start), activity.errorMessage.text.toString())
        assertFalse(activity.submitButton.isEnabled)
        // While the error stands the calendar is disabled: tapping tomorrow's 12:00 section moves nothing.
        activity.toggleAvailabilities.performClick()
        // Advances the main looper by 100 ms so the work posted by the toggle runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The second DayLayout among the calendar's children is taken as tomorrow.
        val tomorrow = (0 until activity.availabilities.childCount).map { activity.availabilities.getChildAt(it) }.filterIsInstance<DayLayout>()[1]
        tomorrow.getChildAt(tomorrow.childCount - 3).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // 150 minutes after the start, for example 14:30 for a start of 12:00, which clears the
        // error and re-enables submit.
        val end = DateUtils.addMinutes(start, 150)
        activity.endPicker.listener!!(end)
        idleUntil { activity.submitButton.isEnabled }
        activity.submitButton.performClick()

        // The result carries the unchanged start and the newly chosen end.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(start, shadowOf(activity).resultIntent.getSerializableExtra(DateTimePickerActivity.RESULT_START))
        assertEquals(end, shadowOf(activity).resultIntent.getSerializableExtra(DateTimePickerActivity.RESULT_END))
    }

    /**
     * One middleware serves this class, started before its test and stopped after.
     */
    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
