// Stand-in for the 3-D Secure 2 SDK's brand zone (not served under this name): the card issuer's and
// the payment system's images, side by side.
package com.stripe.android.stripe3ds2.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

class BrandZoneView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val issuerImageView = ImageView(context).also { addView(it) }

    val paymentSystemImageView = ImageView(context).also { addView(it) }
}
