// Stand-in for the 3-D Secure 2 SDK's challenge completion starter (not served under this name):
// ChallengePresenter only builds it from a host; since no challenge completes here, it starts nothing.
package com.stripe.android.stripe3ds2.transaction

interface ChallengeCompletionIntentStarter {

    class a_2(val host: Stripe3ds2ActivityStarterHost) : ChallengeCompletionIntentStarter
}
