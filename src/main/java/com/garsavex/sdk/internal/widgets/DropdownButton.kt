/*
 * Horizontal LinearLayout that inflates a dropdown layout into itself and exposes its label's text
 * as a property, with background and equal padding on all sides set in code.
 */
package com.garsavex.sdk.internal.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import mobi.evraren.garsavex.R

internal class DropdownButton : LinearLayout {
    private val label: TextView

    var text: CharSequence
        get() = label.text
        set(value) {
            label.text = value
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The other constructors chain here, so inflation and styling run once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LinearLayout.inflate(context, R.layout.vrff_dropdown, this)
        // Has to come after inflate, because the label view only exists once the layout is
        // attached.
        label = findViewById(R.id.dropdown_label)
        setBackgroundResource(R.drawable.vrff_doc_container_border)
        orientation = LinearLayout.HORIZONTAL
        val margin = resources.getDimensionPixelSize(R.dimen.vrff_margin_l)
        setPadding(margin, margin, margin, margin)
    }
}
