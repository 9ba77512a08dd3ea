// Stand-in for the 3-D Secure 2 SDK's challenge zone (not served under this name): the challenge's
// additional information text with its indicator; the host adds the presenter's entry view below it.
package com.stripe.android.stripe3ds2.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.stripe.android.stripe3ds2.init.ui.LabelCustomization

class ChallengeZoneView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val infoTextView = TextView(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    /** Shows the additional information text; the label customization is handed on unused. */
    fun b(text: String?, labelCustomization: LabelCustomization?) {
        infoTextView.text = text
    }

    /** Puts the drawable with this resource id before the information text; 0 shows none. */
    fun setInfoTextIndicator(indicatorResId: Int) {
        infoTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(indicatorResId, 0, 0, 0)
    }
}
