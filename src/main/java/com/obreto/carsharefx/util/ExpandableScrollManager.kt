package com.obreto.carsharefx.util

import android.view.ViewGroup
import android.widget.ScrollView

class ExpandableScrollManager(private val scrollContainer: ScrollView, private val targetContainer: ViewGroup, private val availableHeight: Int) :
        AnimationIndependentScrollManager(scrollContainer, targetContainer, availableHeight) {

    override fun getDesiredScrollPosition(): Int {
        val currentScrollY = scrollContainer.scrollY
        // Never scrolls up, because the delta is clamped at 0. Example: scrollY 100, top 300,
        // bottom 900, availableHeight 600 gives min(200, 200) = 200, so the position is 300.
        val yDelta = Math.max(Math.min(targetContainer.top - currentScrollY, targetContainer.bottom - availableHeight - currentScrollY), 0)
        return currentScrollY + yDelta
    }

}
