/*
 * Shape of a server error body as parsed from JSON. Only type is required; every other field
 * defaults to null.
 */
package com.obreto.carsharefx.core.error

import com.obreto.carsharefx.core.adapter.InnerKey

@InnerKey("error")
data class ErrorResponse(
    val type: String,
    val message: String? = null,
    val displayMessage: String? = null,
    val debug: ErrorResponseDebug? = null,
    val payload: Map<String, Any?>? = null
)
