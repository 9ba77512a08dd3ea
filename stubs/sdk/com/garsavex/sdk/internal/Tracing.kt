// Stand-in for the Garsavex SDK's tracing: a span logs how long it took.
package com.garsavex.sdk.internal

import android.util.Log

class Tracing private constructor() {

    class Span internal constructor(private val startNanos: Long) {
        fun end() {
            Log.d("Tracing", "span took ${(System.nanoTime() - startNanos) / 1_000_000} ms")
        }
    }

    companion object {
        fun begin() = Span(System.nanoTime())
    }
}
