/*
 * Adapts a Kotlin function to the Result success callback and forwards each value to it.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

class SuccessActionAdapter<T>(private val function: (T) -> Unit): Result.SuccessAction<T> {
    override fun execute(value: T) {
        function(value)
    }
}
