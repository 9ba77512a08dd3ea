/*
 * Sends a finished cancellation result to the view. On success the view is told the booking was
 * canceled; on an error, the Error is handed to the view's handleError.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

import rx.functions.Action1

internal class CancelOutcomeHandler(
        private val view: BookingView
) : Action1<Result<Void>> {

    override fun call(result: Result<Void>) {
        result.doEither(object : Result.SuccessAction<Void> {
            // The Void payload carries nothing, so it is ignored.
            override fun execute(v: Void?) = view.onBookingCanceled()
        }, object : Result.ErrorAction {
            override fun execute(e: Error) = view.handleError(e)
        })
    }
}
