// Stand-in for a factory of the 3-D Secure 2 SDK (obfuscated name, not served): it makes the progress
// dialog that ChallengePresenter shows while the user's entry is sent. The host hands one in.
package a.a.a.a.f

fun interface a_2<T> {
    fun a(): T
}
