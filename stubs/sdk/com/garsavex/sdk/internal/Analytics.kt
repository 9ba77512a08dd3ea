// Stand-in for the Garsavex SDK's analytics tracker: the host hands in what is done with each event.
package com.garsavex.sdk.internal

fun interface Analytics {
    fun track(event: AnalyticsEvent)
}
