/*
 * Consumes a checked-out result. doEither sends a success to CheckOutSuccessAction and an error to
 * CheckOutErrorAction, and each action reaches the presenter through this handler.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import rx.functions.Action1

class CheckOutResultHandler(val presenter: BookingPresenter) : Action1<Result<BookingViewState.CheckedOut>> {
  override fun call(result: Result<BookingViewState.CheckedOut>) {
    result.doEither(CheckOutSuccessAction(this), CheckOutErrorAction(this))
  }
}
