/*
 * Adapts a Kotlin function to the Result error callback and passes every error straight to it.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

class ErrorActionAdapter(private val function: (Error) -> Unit): Result.ErrorAction {
    override fun execute(error: Error) {
        function(error)
    }
}
