/*
 * Builds a date-and-time picker from five NumberPickers: day, month, year, hour and quarter-hour
 * minute. All five share one Calendar. Each picker's change listener writes its field into that
 * calendar and then passes calendar.time to the optional listener. setDate works the other way: it
 * loads the calendar and pushes its fields back into the pickers through updatePickers. A month or
 * year change first shrinks or grows the day range and then relabels each day with its weekday.
 */
package com.obreto.carsharefx.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import androidx.constraintlayout.widget.ConstraintLayout
import com.obreto.carsharefx.R
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.floor
import kotlin.math.roundToInt

class DateTimePicker : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    lateinit var day: NumberPicker

    lateinit var month: NumberPicker

    lateinit var year: NumberPicker

    lateinit var hour: NumberPicker

    lateinit var minute: NumberPicker

    /**
     * The single shared state. Seconds and milliseconds are zeroed only when it is created, so
     * setDate can bring them back.
     */
    lateinit var calendar: Calendar

    /**
     * Called after every user change to a picker. setDate and updatePickers never call it.
     */
    var listener: ((Date) -> Unit)? = null

    private fun init() {

        inflate(context, R.layout.view_date_time_picker, this)

        day = findViewById(R.id.dayPicker)
        month = findViewById(R.id.monthPicker)
        year = findViewById(R.id.yearPicker)

        hour = findViewById(R.id.hourPicker)
        minute = findViewById(R.id.minutePicker)

        calendar = GregorianCalendar.getInstance(Locale.getDefault()).apply {
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        day.minValue = 1
        day.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        day.setOnValueChangedListener { _, _, newVal ->
            calendar.set(Calendar.DAY_OF_MONTH, newVal)
            listener?.invoke(calendar.time)
        }

        month.minValue = 0
        month.maxValue = 11
        month.displayedValues = month.resources.getStringArray(R.array.abbr_month)
        month.setOnValueChangedListener { _, _, newVal ->
            clampDay(calendar.get(Calendar.YEAR), newVal)

            calendar.set(Calendar.MONTH, newVal)
            day.displayedValues = getDisplayedDayNames()

            listener?.invoke(calendar.time)
        }

        // The year range runs from the current year to two years later, so year Y offers Y, Y+1
        // and Y+2.
        year.minValue = calendar.get(Calendar.YEAR)
        year.maxValue = year.minValue + 2
        year.setOnValueChangedListener { _, _, newVal ->
            clampDay(newVal, calendar.get(Calendar.MONTH))

            calendar.set(Calendar.YEAR, newVal)
            day.displayedValues = getDisplayedDayNames()
            listener?.invoke(calendar.time)
        }

        hour.minValue = 0
        hour.maxValue = 23
        hour.setOnValueChangedListener { _, _, newVal ->
            calendar.set(Calendar.HOUR_OF_DAY, newVal)
            listener?.invoke(calendar.time)
        }

        // Minutes are picked in quarter-hour steps.
        minute.displayedValues = arrayOf("00", "15", "30", "45")
        minute.minValue = 0
        minute.maxValue = 3
        minute.setOnValueChangedListener { _, _, newVal ->
            calendar.set(Calendar.MINUTE, newVal * 15)
            listener?.invoke(calendar.time)
        }

        // Runs after every range is set, so the values it assigns fall inside the ranges.
        updatePickers()
    }

    /**
     * Limits the day picker to the length of [month] in [year]. Clamping before the calendar's
     * MONTH or YEAR is set stops a lenient roll-over: March 31 moved to a 28-day February would
     * otherwise land on March 3, and February 29 moved to a common year on March 1.
     */
    private fun clampDay(year: Int, month: Int) {
        // Day 1 keeps the lenient calendar from rolling into the next month before
        // getActualMaximum reads the length.
        val cal = Calendar.getInstance().apply { set(year, month, 1) }
        val maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH)

        // Day 31 with April chosen gives maxDay 30, so the picker and the calendar both move to
        // 30.
        if (day.value > maxDay) {
            day.value = maxDay
            calendar.set(Calendar.DAY_OF_MONTH, maxDay)
        }

        day.maxValue = maxDay
    }

    fun setOnDateChangeListener(listener: (Date) -> Unit) {
        this.listener = listener
    }

    fun setDate(date: Date) {
        calendar.time = date
        updatePickers()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        day.isEnabled = enabled
        month.isEnabled = enabled
        year.isEnabled = enabled

        hour.isEnabled = enabled
        minute.isEnabled = enabled
    }

    private fun updatePickers() {
        // The maximum is set before the value, so a date on the 31st is not cut down by a shorter
        // month left over from before.
        day.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        day.value = calendar.get(Calendar.DAY_OF_MONTH)

        month.value = calendar.get(Calendar.MONTH)
        year.value = calendar.get(Calendar.YEAR)
        // This comes after month and year are set, because getDisplayedDayNames reads month.value
        // and year.value.
        day.displayedValues = getDisplayedDayNames()

        hour.value = calendar.get(Calendar.HOUR_OF_DAY)
        // A minute of 40 gives 40/15.0 = 2.67, which floors to index 2 and shows "30". The
        // calendar itself keeps 40 until the minute picker is changed.
        minute.value = floor(calendar.get(Calendar.MINUTE) / 15.0).roundToInt()
    }

    private fun getDisplayedDayNames(): Array<String> {
        val result = mutableListOf<String>()
        // Always builds 31 labels. That covers the largest day range, and any entries past
        // maxValue are simply not shown.
        for (i in 1..31) {
            val calendar = GregorianCalendar.getInstance(Locale.getDefault()).apply {
                set(Calendar.DAY_OF_MONTH, i)
                set(Calendar.MONTH, month.value)
                set(Calendar.YEAR, year.value)

                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // Each label pairs the locale's short weekday name with the day number, as in "Mon 5".
            result.add("${calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())} $i")
        }

        return result.toTypedArray()
    }
}
