// Stand-in for the 3-D Secure 2 SDK's activity starter host (not served under this name): the
// activity that would start the screen shown once a challenge is complete.
package com.stripe.android.stripe3ds2.transaction

import android.app.Activity

class Stripe3ds2ActivityStarterHost(val activity: Activity)
