/*
 * Draws a time range as a horizontal bar. Available intervals become coloured blocks, the selected
 * interval is drawn over them, and equal-width tap sections sit on top. Every property setter
 * rebuilds the available blocks and requests layout. onLayout then adds the children back in a
 * fixed order and places each one by its millisecond offset scaled to the view width. A tap on a
 * section reports that section's start and end millis through onSectionSelectedListener.
 */
package com.obreto.carsharefx.presentation.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.obreto.carsharefx.R
import org.joda.time.Interval

class DayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ViewGroup(context, attrs, defStyle) {

    /**
     * Holds the available intervals that overlap timeRange, stored as offsets from its start, each
     * paired with the block view that draws it; recalculateViews rebuilds this list.
     */
    private var mAvailableViews: List<Pair<Interval, View>> = listOf()
    private var mPartitionViews: List<View> = listOf()

    var timeRange: Interval? = null
        set(value) {
            field = value
            recalculateViews()
        }
    var available: List<Interval> = listOf()
        set(value) {
            field = value
            recalculateViews()
        }

    var selected: Interval? = null
        set(value) {
            field = value
            recalculateViews()
        }

    var availableColor: Int = Color.GRAY
        set(value) {
            field = value
            recalculateViews()
        }

    var selectedColor: Int = Color.GREEN
        set(value) {
            field = value
            recalculateViews()
        }

    var partitions: Int = 0
        set(value) {
            field = value
            recalculateViews()
        }

    init {
        val style = context.obtainStyledAttributes(attrs, R.styleable.DayLayout, defStyle, 0)
        // Reads the partition count from the first DayLayout styleable attribute, defaulting to 4.
        partitions = style.getInt(0, 4)
        style.recycle()
        // The partition views are built only here, and the range 0..partitions is inclusive, so it
        // creates partitions + 1 views.
        mPartitionViews = (0..partitions).map { index -> this.createPartitionView(index) }

        recalculateViews()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // All child views are re-added on every layout pass
        removeAllViewsInLayout()
        // Children are added in this order, so the partition views end up above the blocks and
        // receive the taps.
        renderAvailable()
        renderSelected()
        renderSections()
    }

    /**
     * Draws nothing unless a selection overlaps timeRange and the view is enabled. Parts of the
     * selection covered by availability get the selected drawable, and the uncovered rest becomes
     * BlockedSlotView in selectedColor.
     */
    private fun renderSelected() {
        val slot = selected ?: return
        val timeRange = timeRange ?: return
        if (!timeRange.overlaps(slot)) return

        if(!isEnabled) return
        val w = width
        val dur = timeRange.toDurationMillis()
        // Clips each available interval that overlaps the selection down to the part inside the
        // selection.
        val availabilitiesInTimeRange = available
                .filter { it.overlaps(slot) }
                .fold(listOf<Interval?>()) { acc, it ->
                    acc + it.overlap(slot)
                }
                .filterNotNull()

        availabilitiesInTimeRange.forEach { it ->
            val selectedView = View(context)
            selectedView.background = selectedView.resources.getDrawable(R.drawable.selected_block_legend_background, null)
            val slotGeometry = timeRange.relativeInterval(it)
            addView(selectedView)
            selectedView.layout(
                    w.posX(slotGeometry.startMillis, dur),
                    0,
                    w.posX(slotGeometry.endMillis, dur),
                    this.height)
        }
        // without finds gaps only between neighbours in list order, so the result is the uncovered
        // remainder only when available is sorted by start.
        val slotsWithoutAvailability = slot.without(availabilitiesInTimeRange)
        slotsWithoutAvailability.forEach { it ->
            val selectedView = BlockedSlotView(context)
            selectedView.setIndicatorColor(selectedColor)
            val slotGeometry = timeRange.relativeInterval(it)
            addView(selectedView)
            selectedView.layout(
                    w.posX(slotGeometry.startMillis, dur),
                    0,
                    w.posX(slotGeometry.endMillis, dur),
                    this.height)
        }
    }

    private fun renderAvailable() {
        timeRange?.let {
            val w = width
            val tr = it
            val dur = tr.toDurationMillis()
            mAvailableViews.forEach { (it, block) ->
                addView(block)
                block.layout(
                        w.posX(it.startMillis, dur),
                        0,
                        w.posX(it.endMillis, dur),
                        this.height)
            }
        }
    }

    private fun renderSections() {
        val w = width
        // Uses integer division: with width 1002 and 4 partitions each section is 250 px, which
        // leaves 2 px uncovered at the right; partitions must be nonzero here.
        val partitionWidth = w / partitions
        mPartitionViews.forEachIndexed { index, it ->
            addView(it)
            it.layout(
                    index * partitionWidth,
                    0,
                    index * partitionWidth + partitionWidth,
                    height)
        }
    }

    private fun createPartitionView(index: Int): View {
        val view = View(context)
        view.setBackgroundColor(Color.TRANSPARENT)
        // Index 0 stays transparent, and every later section gets the section background.
        if (index > 0) view.background = ContextCompat.getDrawable(view.context, R.drawable.section_background)
        view.setOnClickListener {
            if (!it.isEnabled) return@setOnClickListener
            timeRange?.let {
                // Splits timeRange evenly, read at tap time: for 08:00–12:00 with 4 partitions
                // each section is 1 h, so index 2 reports 10:00–11:00.
                val dur = it.toDurationMillis() / partitions
                val s = it.startMillis + (index * dur)
                onSectionSelectedListener?.invoke(s, s + dur)
            }
        }
        return view
    }

    private fun recalculateViews() {
        timeRange?.let {
            val tr = it
            mAvailableViews = available.filter { it.overlaps(tr) }.map {
                val slotGeometry = tr.relativeInterval(it)
                val block = AvailableBlockView(context)
                block.setColor(availableColor)
                block.setBorderColor(selectedColor)
                block.setBorderWidth(resources.getDimensionPixelSize(R.dimen.availability_view_border))
                Pair(slotGeometry, block)
            }

            requestLayout()
        }
    }

    var onSectionSelectedListener: ((Long, Long) -> Unit)? = null

    /**
     * Expresses other as offsets from this interval's start, clamped to 0..duration. For this
     * 08:00–12:00 and other 10:00–13:00 the result is 7,200,000–14,400,000 ms. An other that
     * covers this fully yields the whole span, and a disjoint one yields the empty 0–0 interval.
     */
    private fun Interval.relativeInterval(other: Interval): Interval =
        if (other.contains(this)) Interval(0, this.toDurationMillis())
        else if(!other.overlaps(this)) Interval(0,0)
        else Interval(kotlin.math.max(0, other.startMillis - this.startMillis), kotlin.math.max(0, kotlin.math.min(this.endMillis - this.startMillis, other.endMillis - this.startMillis)))

    /**
     * Pushes the state to the current blocks and sections; section clicks and renderSelected also
     * check it.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mAvailableViews.forEach { it.second.isEnabled = enabled }
        mPartitionViews.forEach { it.isEnabled = enabled }
    }

    /**
     * Maps an offset to a pixel: with width 400 over 14,400,000 ms, an offset of 7,200,000 lands
     * at x 200.
     */
    private fun Int.posX(millis: Long, totalMillis: Long): Int = (millis * (this.toFloat() / totalMillis)).toInt()
}
