/*
 * Wraps an ErrorResponse as one value a screen can receive.
 */
package com.obreto.carsharefx.presentation.core

import com.obreto.carsharefx.core.error.ErrorResponse

data class ScreenErrorDto (
    val error: ErrorResponse
)
