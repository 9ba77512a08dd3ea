/*
 * Maps any throwable to one emitted UNABLE_TO_UNLOCK_DOORS error result typed for the booking view
 * state. The throwable itself is ignored.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Observable
import rx.functions.Func1

internal object UnlockFailureFallback : Func1<Throwable, Observable<out Result<BookingViewState>>> {
    override fun call(e: Throwable?): Observable<out Result<BookingViewState>> {
        return Observable.just(Result.error<BookingViewState>(ErrorCode.UNABLE_TO_UNLOCK_DOORS))
    }
}
