/*
 * Continues after the booking state result. A success goes to CreateKeyTransformer, which asks the
 * presenter to create a key. An error is re-emitted as a CheckedOut error result.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import rx.Observable
import rx.functions.Func1

class CheckoutStateFlatMap(val presenter: BookingPresenter) : Func1<Result<BookingViewState>, Observable<out Result<BookingViewState.CheckedOut>>> {
  override fun call(result: Result<BookingViewState>): Observable<out Result<BookingViewState.CheckedOut>> =
    result.either(CreateKeyTransformer(this), ErrorToObservableTransformer)
}
