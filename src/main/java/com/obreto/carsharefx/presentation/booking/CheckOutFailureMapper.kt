/*
 * Turns any throwable raised during check-out into a one-item observable holding an
 * UNABLE_TO_CHECKOUT error result, so subscribers get a result value rather than an error.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Observable
import rx.functions.Func1

internal object CheckOutFailureMapper : Func1<Throwable, Observable<out Result<BookingViewState.CheckedOut>>> {

    override fun call(e: Throwable): Observable<out Result<BookingViewState.CheckedOut>> {
        return Observable.just(Result.error(ErrorCode.UNABLE_TO_CHECKOUT))
    }
}
