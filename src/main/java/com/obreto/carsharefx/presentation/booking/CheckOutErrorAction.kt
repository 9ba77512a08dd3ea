/*
 * Routes a checkout failure to the presenter's error handling, tagged with UserAction.CHECKOUT.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

class CheckOutErrorAction(val handler: CheckOutResultHandler) : Result.ErrorAction {
  override fun execute(e: Error) = handler.presenter.handleError(e, UserAction.CHECKOUT)
}
