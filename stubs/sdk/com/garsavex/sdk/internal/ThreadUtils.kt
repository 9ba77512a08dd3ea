// Stand-in for the Garsavex SDK's thread checks.
package com.garsavex.sdk.internal

import android.os.Looper

object ThreadUtils {

    @JvmStatic fun assertMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not on the main thread" }
    }
}
