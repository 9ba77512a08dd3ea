/*
 * Shows one row per day from a start day. Each row is a weekday label beside a DayLayout, which
 * gets that day's overlapping availability intervals, the selection and the colours. Setters turn
 * TimeSlot values into Joda intervals, and most of them rebuild every row through recreateViews,
 * which then calls layout to rebuild all constraints. appendDays adds rows after the existing ones
 * and only redoes the constraints. Section taps from any row come back as a TimeSlot through the
 * section click listener.
 */
package com.obreto.carsharefx.presentation.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.obreto.carsharefx.R
import com.obreto.carsharefx.vehicle.model.TimeSlot
import org.joda.time.Duration
import org.joda.time.Interval
import org.joda.time.LocalDate
import java.util.Date

class AvailabilityView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Held as a LocalDate, so the time of day passed to setStart is dropped; row i shows mStart
     * plus i days.
     */
    private var mStart: LocalDate = LocalDate.now()
    /**
     * Kept in display order: layout stacks rows in this order and sizes the header to the first
     * row's DayLayout.
     */
    private var mRows: List<Pair<TextView, DayLayout>> = listOf()
    private var mAvailabilities: List<Interval> = listOf()
    private var mSelected: Interval? = null
    private var mDays: Int = 4

    private var mAvailableColor: Int
    private var mSelectedColor: Int

    private var mOnAppendDayOnClickListener: (() -> Unit)? = null
    private var mOnSectionClickListener: ((TimeSlot) -> Unit)? = null

    /**
     * Inflated with no parent; layout constrains R.id.availabilityHeader, so those constraints
     * only reach this view when the inflated root carries that id.
     */
    private val mHeaderView: LinearLayout = inflate(context, R.layout.availability_header, null) as LinearLayout

    /**
     * A generated id is needed because ConstraintSet addresses children by id; each tap appends
     * three days.
     */
    private val mAddRowButton: ImageButton = ImageButton(context).apply {
        id = generateViewId()
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundColor(Color.TRANSPARENT)
        setImageDrawable(resources.getDrawable(R.drawable.add_circle, null))
        setOnClickListener {
            appendDays(3)
        }
    }

    init {
        // Missing attributes fall back to the current mDays, black for available sections and
        // green for selected ones.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AvailabilityView, defStyleAttr, 0)
        mDays = attributes.getInt(R.styleable.AvailabilityView_rows, mDays)
        mAvailableColor = attributes.getColor(R.styleable.AvailabilityView_availableSectionColor, Color.BLACK)
        mSelectedColor = attributes.getColor(R.styleable.AvailabilityView_selectedSectionColor, Color.GREEN)
        attributes.recycle()

        // mHeaderView and mAddRowButton already exist here, because property initialisers and init
        // blocks run in declaration order.
        recreateViews()
    }


    fun getStart(): Date = mStart.toDate()

    /**
     * Only a change of calendar day rebuilds the rows, and it also resets the count to 4; another
     * time on the same day is ignored.
     */
    fun setStart(start: Date) {
        LocalDate(start)
            .takeIf { it != mStart }
            ?.let {
                mStart = it
                mDays = 4
                recreateViews()
            }
    }

    fun getDays(): Int = mDays

    /**
     * Zero or a negative count creates no rows, leaving the header with only its top constraint
     * and the add button with only its size.
     */
    fun setDays(days: Int) {
        mDays = days
        recreateViews()
    }

    fun getAvailabilities(): List<TimeSlot> =  mAvailabilities.map {
        TimeSlot(it.start.toDate(), it.end.toDate())
    }

    fun setAvailabilities(availabilities: List<TimeSlot>) {
        // Joda's Interval throws IllegalArgumentException for a slot whose end is before its
        // start.
        mAvailabilities = availabilities.map { Interval(it.start.time, it.end.time) }
        recreateViews()
    }

    fun getSelected(): TimeSlot? = mSelected?.run {
        TimeSlot(this.start.toDate(), this.end.toDate())
    }

    /**
     * Existing rows are updated in place rather than rebuilt; a null slot clears the selection and
     * leaves the day count alone.
     */
    fun setSelected(timeslot: TimeSlot?) {
        mSelected = timeslot?.run {
            Interval(this.start.time, this.end.time)
        }

        mRows.forEach {
            it.second.selected = mSelected
        }

        // Show enough days to reach the end of the selected slot
        timeslot?.run {
            // Whole days from the start day's midnight to the slot end, plus one for the end day.
            // Example: start Monday, end Friday 10:00 gives 4 days 10 hours, standardDays 4, plus
            // 1 is 5 > 4, so five rows are built; ending Thursday 10:00 gives 4 and changes
            // nothing.
            Duration(this@AvailabilityView.getStart().time, end.time).standardDays
                .let { it + 1 }
                .takeIf { it > getDays() }
                ?.let {
                    setDays(it.toInt())
                }
        }
    }

    /**
     * Each pass takes mStart plus mDays, the day after the last row, before incrementing mDays. So
     * four rows from Monday plus appendDays(3) add Friday to Sunday and leave mDays at 7. The
     * append listener fires once, after all rows exist.
     */
    fun appendDays(numOfDays: Int = 1) {
        repeat(numOfDays) {
            (mStart.plusDays(mDays))
                .also {
                    mDays = getDays() + 1
                }
                .let {
                    mRows = mRows + createRow(it)
                }
        }
        mOnAppendDayOnClickListener?.invoke()
        layout()
    }

    fun setOnAppendDayClickListener(onClickListener: () -> Unit) {
        this.mOnAppendDayOnClickListener = onClickListener
    }

    fun setOnSectionClickListener(onClickListener: (TimeSlot) -> Unit) {
        this.mOnSectionClickListener = onClickListener
    }

    private fun recreateViews() {
        removeAllViewsInLayout()

        // createRow adds each row's views as a side effect, so rows are added before the header
        // and button.
        mRows = (0 until getDays())
            .map { mStart.plusDays(it) }
            .map { createRow(it) }
        addView(mHeaderView)
        addView(mAddRowButton)
        layout()
    }

    /**
     * A fresh ConstraintSet is applied each time, so every child must be constrained here.
     */
    private fun layout() {
        ConstraintSet().apply {
            connect(R.id.availabilityHeader, TOP, PARENT_ID, TOP)
            constrainHeight(R.id.availabilityHeader, dpToPixel(25f))
            mRows.firstOrNull()?.second?.run {
                connect(R.id.availabilityHeader, START, this.id, START)
                connect(R.id.availabilityHeader, END, this.id, END)
            }

            // Id of the previous row's DayLayout; null marks the first row, which sits 7dp below
            // the header, while later rows sit 14dp below the row above.
            var last: Int? = null
            for ((dayText, dayLayout) in mRows) {
                // The label is 30dp wide on the start edge and centred vertically on its
                // DayLayout, which fills the remaining width at 31dp tall.
                connect(dayText.id, START, PARENT_ID, START)
                connect(dayText.id, TOP, dayLayout.id, TOP)
                connect(dayText.id, BOTTOM, dayLayout.id, BOTTOM)
                constrainWidth(dayText.id, dpToPixel(30f))

                constrainHeight(dayLayout.id, dpToPixel(31f))
                connect(dayLayout.id, END, PARENT_ID, END)
                connect(dayLayout.id, START, dayText.id, END)
                last?.run {
                    connect(dayLayout.id, TOP, this, BOTTOM, dpToPixel(14f))
                } ?: run {
                    connect(dayLayout.id, TOP, R.id.availabilityHeader, BOTTOM, dpToPixel(7f))
                }
                last = dayLayout.id
            }
            mRows.lastOrNull()?.second?.run {
                // The add button is 24dp square, 8dp below the last row and centred under it.
                connect(mAddRowButton.id, TOP, this.id, BOTTOM, dpToPixel(8f))
                connect(mAddRowButton.id, START, this.id, START)
                connect(mAddRowButton.id, END, this.id, END)
            }
            constrainHeight(mAddRowButton.id, dpToPixel(24f))
            constrainWidth(mAddRowButton.id, dpToPixel(24f))
        }
            .applyTo(this)

        invalidate()
    }

    private fun createRow(day: LocalDate): Pair<TextView, DayLayout> {
        val dayNames = context.resources.getStringArray(R.array.week_day)

        val dayLayout: DayLayout = DayLayout(context).apply {
            id = View.generateViewId()
            setBackgroundColor(Color.parseColor("#cccccc"))
            // Runs from midnight to the next midnight in the default time zone, so a day with a
            // daylight-saving change is 23 or 25 hours long.
            timeRange = Interval(day.toDateTimeAtStartOfDay(), day.plusDays(1).toDateTimeAtStartOfDay())
            // Joda intervals that only touch do not overlap, so an availability ending exactly at
            // midnight is not given to the following day.
            available =
                mAvailabilities
                    .filter { interval ->
                        interval.overlaps(Interval(day.toDateTimeAtStartOfDay(), day.plusDays(1).toDateTimeAtStartOfDay()))
                    }
            availableColor = mAvailableColor
            selectedColor = mSelectedColor
            // Every row gets the whole selection, not just the part on its own day.
            selected = mSelected
            // Rows added after setEnabled(false) start disabled too.
            setEnabled(this@AvailabilityView.isEnabled)

            // The listener field is read at tap time, so a listener set later also reaches rows
            // already built; start and end are epoch milliseconds.
            onSectionSelectedListener = { start, end ->
                mOnSectionClickListener?.invoke(
                    TimeSlot(
                        Date(start),
                        Date(end)
                    )
                )
            }
        }

        val dayText: TextView = TextView(context).apply {
            id = View.generateViewId()
            // Joda numbers Monday 1 to Sunday 7, so week_day must list seven names starting with
            // Monday.
            text = dayNames[day.dayOfWeek - 1]
            gravity = Gravity.CENTER
        }

        addView(dayText)
        addView(dayLayout)

        return dayText to dayLayout
    }

    /**
     * Truncates, so 25dp at density 1.5 gives 37px.
     */
    private fun dpToPixel(dp: Float): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mRows.forEach {
            it.second.isEnabled = enabled
        }
        mAddRowButton.setEnabled(enabled)
    }
}
