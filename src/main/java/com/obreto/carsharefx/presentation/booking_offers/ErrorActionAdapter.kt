/*
 * Wraps a Kotlin lambda as a Result.ErrorAction, passing each Error it receives straight through.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

internal class ErrorActionAdapter(private val function: (Error) -> Unit) : Result.ErrorAction {
    override fun execute(value: Error) {
        function(value)
    }
}
