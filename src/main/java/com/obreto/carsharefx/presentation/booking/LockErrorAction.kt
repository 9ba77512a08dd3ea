/*
 * Routes a lock failure to the presenter's error handling, tagged UserAction.LOCK, through the
 * owning handler.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

class LockErrorAction(val handler: LockResultHandler) : Result.ErrorAction {
  override fun execute(e: Error) = handler.presenter.handleError(e, UserAction.LOCK)
}
