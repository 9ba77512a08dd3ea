/*
 * Holds the raw debug text attached to a server error response.
 */
package com.obreto.carsharefx.core.error

data class ErrorResponseDebug(
    val responseText: String
)
