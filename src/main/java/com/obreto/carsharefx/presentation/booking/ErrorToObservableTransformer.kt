/*
 * Error branch of CheckoutStateFlatMap. It wraps the error in a one-item observable of a
 * CheckedOut error result, so both branches share one type.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import rx.Observable

object ErrorToObservableTransformer : Result.Transformer<Error, Observable<Result<BookingViewState.CheckedOut>>> {
  override fun transform(e: Error) = Observable.just(Result.error<BookingViewState.CheckedOut>(e))
}
