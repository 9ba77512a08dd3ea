// Stand-in for the 3-D Secure 2 SDK's label customization (not served under this name): the type that
// ChallengePresenter hands on to ChallengeZoneView.b; no member of it is called.
package com.stripe.android.stripe3ds2.init.ui

class LabelCustomization
