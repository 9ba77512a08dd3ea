/*
 * Consumes a lock result. A success updates the presenter's view state through LockSuccessAction,
 * and an error goes to LockErrorAction.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import rx.functions.Action1

class LockResultHandler(val presenter: BookingPresenter) : Action1<Result<BookingViewState>> {
  override fun call(result: Result<BookingViewState>) {
    result.doEither(LockSuccessAction(this), LockErrorAction(this))
  }
}
