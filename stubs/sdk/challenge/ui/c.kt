// Stand-in for the 3-D Secure 2 SDK's entry view factory (obfuscated name, not served): it builds the
// view the user answers a challenge in, on the given activity.
package challenge.ui

import android.app.Activity
import com.stripe.android.stripe3ds2.init.ui.StripeUiCustomization
import com.stripe.android.stripe3ds2.transactions.ChallengeResponseData

class c(val activity: Activity) {

    /** A text field. */
    fun b(cresData: ChallengeResponseData, uiCustomization: StripeUiCustomization): m = m(activity)

    /** The response's options, one of them to pick for SINGLE_SELECT, any of them for MULTI_SELECT. */
    fun a(cresData: ChallengeResponseData, uiCustomization: StripeUiCustomization): l =
        l(activity, cresData.selectOptions, cresData.uiType == ChallengeResponseData.c.MULTI_SELECT)

    /** The response's HTML page. */
    fun a(cresData: ChallengeResponseData): n = n(activity).apply { a(cresData.acsHtml) }
}
