// Stand-in for the 3-D Secure 2 SDK's challenge actions (obfuscated name, not served): what
// ChallengePresenter sends for the user's entry. d.a goes on with an out-of-band challenge, b sends
// an HTML form's entry, c_2 sends a text or select entry.
package a.a.a.a.d

sealed class c {

    class d private constructor() : c() {
        companion object {
            val a = d()
        }
    }

    data class b(val userEntry: String) : c()

    data class c_2(val userEntry: String) : c()
}
