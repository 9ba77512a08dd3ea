/*
 * Pairs a lock request result with the current view state and routes it through Result.either. The
 * value path goes to LockDoorsTransformer and the error path to LockErrorMapper.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.Observable
import rx.functions.Func2

internal class LockDoorsCombiner<T1, T2, R> internal constructor(val presenter: BookingPresenter) : Func2<Result<Void>, BookingViewState, Observable<Result<Boolean>>> {

    override fun call(result: Result<Void>, state: BookingViewState): Observable<Result<Boolean>> {
        return result.either(LockDoorsTransformer(this, state), LockErrorMapper)
    }
}
