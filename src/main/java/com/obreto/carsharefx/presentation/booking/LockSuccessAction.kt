/*
 * Applies a successful lock result as the presenter's new view state, through the handler.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

class LockSuccessAction(val handler: LockResultHandler) : Result.SuccessAction<BookingViewState> {
  override fun execute(state: BookingViewState) = handler.presenter.updateViewState(state)
}
