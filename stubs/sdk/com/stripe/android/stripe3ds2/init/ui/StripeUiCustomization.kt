// Stand-in for the 3-D Secure 2 SDK's screen customization (not served under this name): it only
// carries the label customization that ChallengePresenter hands to the challenge zone.
package com.stripe.android.stripe3ds2.init.ui

class StripeUiCustomization(val labelCustomization: LabelCustomization? = null)
