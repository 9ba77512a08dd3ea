/*
 * Reports an unlock error to the presenter's handleError, tagged with UserAction.UNLOCK, reaching
 * the presenter through the owning consumer.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

internal class UnlockDoorsErrorAction internal constructor(private val consumer: UnlockDoorsResultConsumer) : Result.ErrorAction {
    override fun execute(e: Error) {
        consumer.presenter.handleError(e, UserAction.UNLOCK)
    }
}
