/*
 * Applies a key result to the view state. Only a CheckedOut state gets its keyholder flag
 * refreshed from the result. Any other state is returned unchanged, and the result is always a
 * success.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.key.model.KeyResult
import rx.functions.Func2

object KeyResultStateMerger : Func2<KeyResult, BookingViewState, Result<BookingViewState>> {
    override fun call(result: KeyResult, state: BookingViewState): Result<BookingViewState> = when (state) {
        is BookingViewState.CheckedOut -> Result.success(state.copy(keyholder = result.keyHolder()))
        else -> Result.success(state)
    }
}
