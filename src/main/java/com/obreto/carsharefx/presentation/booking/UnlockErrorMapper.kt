/*
 * Wraps an incoming unlock error, unchanged, into a single-item observable of a Boolean-typed
 * error result, giving both paths one type.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

import rx.Observable

internal object UnlockErrorMapper : Result.Transformer<Error, Observable<Result<Boolean>>> {
    override fun transform(e: Error): Observable<Result<Boolean>> {
        return Observable.just(Result.error<Boolean>(e))
    }
}
