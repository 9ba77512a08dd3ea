// Stand-in for the Garsavex SDK's source of the session's analytics tracker.
package com.garsavex.sdk.internal

interface AnalyticsProvider {
    val analytics: Analytics
}
