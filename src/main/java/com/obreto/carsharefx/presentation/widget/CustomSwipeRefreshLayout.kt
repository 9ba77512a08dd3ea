package com.obreto.carsharefx.presentation.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A SwipeRefreshLayout that asks a callback whether its child can scroll up, for children such as
 * a WebView whose scroll position the layout can't see itself.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private var canChildScrollUpCallback: CanChildScrollUpCallback? = null

    fun setCanChildScrollUpCallback(callback: CanChildScrollUpCallback) {
        canChildScrollUpCallback = callback
    }

    override fun canChildScrollUp(): Boolean {
        return canChildScrollUpCallback?.canSwipeRefreshChildScrollUp() ?: super.canChildScrollUp()
    }

    interface CanChildScrollUpCallback {
        fun canSwipeRefreshChildScrollUp(): Boolean
    }
}
