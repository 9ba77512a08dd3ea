/*
 * Maps a lock result's value to a success carrying the current view state through
 * LockViewStateTransformer, leaving error results to mapValue.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.functions.Func2

internal object LockResultMapper : Func2<Result<Boolean>, BookingViewState, Result<BookingViewState>> {
    override fun call(result: Result<Boolean>, state: BookingViewState): Result<BookingViewState> {
        return result.mapValue(LockViewStateTransformer(state))
    }
}
