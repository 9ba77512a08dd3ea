// Stand-in for the Garsavex SDK's services of one verification session.
package com.garsavex.sdk.internal

class SessionServices(override val analytics: Analytics) : AnalyticsProvider
