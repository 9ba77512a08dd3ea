// Stand-in for the 3-D Secure 2 SDK's image cache (obfuscated name, not served): ChallengePresenter
// only holds the shared instance b.a_2.c.
package a.a.a.a.f

class b {

    object a_2 {
        val c = b()
    }
}
