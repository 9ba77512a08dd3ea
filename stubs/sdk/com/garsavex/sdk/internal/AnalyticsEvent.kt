// Stand-in for the Garsavex SDK's analytics event: a name and its properties.
package com.garsavex.sdk.internal

data class AnalyticsEvent(val name: String, val properties: Map<String, Any?> = emptyMap())
