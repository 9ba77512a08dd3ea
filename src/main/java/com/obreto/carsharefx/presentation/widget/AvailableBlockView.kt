/*
 * Draws a plain rectangle whose background is a GradientDrawable, filled with the background
 * colour and stroked with the border colour and width. Every setter stores its value and calls
 * styleView to rebuild that drawable. Disabling swaps in flat light grey, and enabling restores
 * the bordered look.
 */
package com.obreto.carsharefx.presentation.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.obreto.carsharefx.R

class AvailableBlockView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyle: Int = 0) : View(context, attrs, defStyle) {

    private var mBorderWidth: Float
    private var mBackgroundColor: Int
    private var mBorderColor: Int

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AvailableBlockView, defStyle, 0)
        // getDimension returns pixels, so the 5f fallback is five raw pixels, not 5dp.
        mBorderWidth = attributes.getDimension(R.styleable.AvailableBlockView_borderWidth, 5f)
        mBackgroundColor = attributes.getColor(R.styleable.AvailableBlockView_backgroundColor, Color.GRAY)
        mBorderColor = attributes.getColor(R.styleable.AvailableBlockView_borderColor, Color.GREEN)
        attributes.recycle()

        styleView()
    }

    fun getColor(): Int = mBackgroundColor

    fun setColor(color: Int) {
        mBackgroundColor = color
        styleView()
    }

    fun getBorderColor(): Int = mBorderColor

    fun setBorderColor(color: Int) {
        mBorderColor = color
        styleView()
    }

    /**
     * Truncates to whole pixels, so a 2.5px border is stroked at 2px.
     */
    fun getBorderWidth(): Int = mBorderWidth.toInt()

    fun setBorderWidth(width: Int) {
        mBorderWidth = width.toFloat()
        styleView()
    }

    private fun styleView() {
        setBackgroundColor(getColor())
        // Replaces the plain colour set just above with a fill plus a stroke.
        background = GradientDrawable().apply {
            setColor(getColor())
            setStroke(getBorderWidth(), getBorderColor())
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A flat colour replaces the drawable, so the border disappears while the stored colours
        // stay unchanged.
        if (enabled) styleView()
        else setBackgroundColor(ContextCompat.getColor(context, R.color.lightGrey))
    }
}
