// Stand-in for the 3-D Secure 2 SDK's challenge action handler (obfuscated name, not served): it only
// keeps the actions ChallengePresenter gives it, in order. It sends nothing to the card issuer, so no
// challenge ever passes.
package a.a.a.a.d

class d {

    val actions = mutableListOf<c>()

    fun a(action: c) {
        actions.add(action)
    }
}
