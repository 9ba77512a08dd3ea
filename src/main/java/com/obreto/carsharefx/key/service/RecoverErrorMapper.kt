/*
 * Wraps an error into a one-item observable that emits an error Result.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

import rx.Observable

internal object RecoverErrorMapper : (Error) -> Observable<*> {
    override fun invoke(error: Error) = Observable.just(Result.error<Any>(error))
}
