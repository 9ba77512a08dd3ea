/*
 * Pushes a successful CheckedOut state to the presenter as its new view state, reaching it through
 * the handler.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

class CheckOutSuccessAction(val handler: CheckOutResultHandler) : Result.SuccessAction<BookingViewState.CheckedOut> {
  override fun execute(out: BookingViewState.CheckedOut) = handler.presenter.updateViewState(out)
}
