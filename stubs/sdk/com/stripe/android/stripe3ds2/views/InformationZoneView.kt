// Stand-in for the 3-D Secure 2 SDK's information zone (not served under this name): an empty area
// of the challenge screen that ChallengePresenter holds but does not fill.
package com.stripe.android.stripe3ds2.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class InformationZoneView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)
