// Stand-in for the 3-D Secure 2 SDK's challenge response (not served under this name): what the card
// issuer asks, as ChallengePresenter and the entry view factory challenge.ui.c read it. Images are
// given by their URL.
package com.stripe.android.stripe3ds2.transactions

class ChallengeResponseData(
    val uiType: c,
    val selectOptions: List<SelectOption> = emptyList(),
    val acsHtml: String? = null,
    val acsHtmlRefresh: String? = null,
    val challengeAdditionalInfoText: String? = null,
    val issuerImage: String? = null,
    val paymentSystemImage: String? = null
) {
    /** The kind of entry the challenge asks for. */
    enum class c { TEXT, SINGLE_SELECT, MULTI_SELECT, OOB, HTML }

    /** One option of a select challenge: its id is what is sent, its text what is shown. */
    class SelectOption(val id: String, val text: String)
}
