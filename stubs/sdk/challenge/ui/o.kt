// Stand-in for the 3-D Secure 2 SDK's header zone customizer (obfuscated name, not served):
// ChallengePresenter builds it for the activity and calls nothing on it.
package challenge.ui

import android.app.Activity

class o(val activity: Activity)
