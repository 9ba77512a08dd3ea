/*
 * Scrolls a ScrollView until the bottom of a target container is in view. It keeps scrolling again
 * on later passes while any layout transition inside the target is running, so the position
 * follows views that are still growing or shrinking. Every pass is posted to the scroll view's
 * message queue instead of running at once.
 */
package com.obreto.carsharefx.util

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

open class AnimationIndependentScrollManager(
    private val scrollContainer: ScrollView,
    private val targetContainer: ViewGroup,
    private val availableHeight: Int
) : ScrollManager {

    override fun scrollTillVisible() {
        scrollTillVisibleNextFrame()
    }

    private fun scrollTillVisibleNextFrame() {
        // Each posted pass scrolls once and, while an animation runs, posts another. It stops
        // after the first pass that finds none running.
        scrollContainer.post {
            scroll()
            repeatScrollUntilAnimationStopped()
        }
    }

    private fun scroll() {
        val scrollTo = getDesiredScrollPosition()
        scrollContainer.scrollTo(0, scrollTo)
    }

    private fun repeatScrollUntilAnimationStopped() {
        if (isAnyAnimationRunning(targetContainer)) {
            scrollTillVisibleNextFrame()
        }
    }

    private fun isAnyAnimationRunning(viewGroup: ViewGroup): Boolean {
        return getAllChildrenAndSelf(viewGroup).any {
            it is ViewGroup && isAnimationRunning(it)
        }
    }

    private fun isAnimationRunning(viewGroup: ViewGroup): Boolean {
        // Only groups that have a LayoutTransition, such as those with animateLayoutChanges, can
        // report a running transition.
        if (viewGroup.layoutTransition == null) {
            return false
        }

        return viewGroup.layoutTransition.isRunning
    }

    /**
     * Collects the view and all its descendants depth first. The tree is rebuilt on every pass.
     */
    private fun getAllChildrenAndSelf(view: View): ArrayList<View> {
        val allViews = ArrayList<View>()
        allViews.add(view)
        if (view is ViewGroup) {
            for (i in 0..view.childCount - 1) {
                val viewChild = view.getChildAt(i)
                val children = getAllChildrenAndSelf(viewChild)
                allViews.addAll(children)
            }
        }
        return allViews
    }

    /**
     * Open so that subclasses can pick another target position.
     */
    open fun getDesiredScrollPosition(): Int {
        val delta = targetContainer.bottom - scrollContainer.scrollY - availableHeight
        // Bottom 900, available height 700 and scrollY 100 give 200. A bottom already in view
        // leaves the scroll where it is.
        val scrollDelta = maxOf(delta, 0)
        return scrollContainer.scrollY + scrollDelta
    }
}
