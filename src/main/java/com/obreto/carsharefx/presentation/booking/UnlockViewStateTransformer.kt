/*
 * Ignores the Boolean value, even when it is null or false, and always returns a success holding
 * the view state given at construction.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

internal class UnlockViewStateTransformer internal constructor(private val viewState: BookingViewState) : Result.Transformer<Boolean, Result<BookingViewState>> {
    override fun transform(value: Boolean?): Result<BookingViewState> {
        return Result.success(viewState)
    }
}
