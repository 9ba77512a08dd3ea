/*
 * Wraps an error as one failed Result emission, so the stream completes normally instead of
 * signalling onError.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import rx.Observable

object ErrorPassthrough : (Error) -> Observable<*> {
  override fun invoke(error: Error): Observable<*> {
    return Observable.just(Result.error<Any>(error))
  }
}
