/*
 * Wraps each view state in a successful Result so it can join streams of Result values.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import rx.functions.Func1

object ToSuccessResult : Func1<BookingViewState, Result<BookingViewState>> {
    override fun call(viewState: BookingViewState) =
            Result.success(viewState)
}
