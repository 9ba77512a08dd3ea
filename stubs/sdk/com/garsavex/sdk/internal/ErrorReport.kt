// Stand-in for the Garsavex SDK's error report: the exception, where it happened and how bad it is.
package com.garsavex.sdk.internal

data class ErrorReport(val exception: Exception, val origin: String, val severity: Severity)
