/*
 * Reports the outcome of a check-in. On success the view gets the checked-in booking's id. On an
 * error, the Error goes to the presenter's handleError, tagged with UserAction.CHECKIN so the
 * presenter knows which action failed.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

import rx.functions.Action1

internal class CheckInOutcomeHandler(
        private val presenter: BookingPresenter,
        private val view: BookingView
) : Action1<Result<BookingViewState.CheckedOut>> {

    override fun call(result: Result<BookingViewState.CheckedOut>) {
        result.doEither(object : Result.SuccessAction<BookingViewState.CheckedOut> {
            override fun execute(out: BookingViewState.CheckedOut?) {
                // The value is declared nullable, so a success carrying null throws here.
                view.onCheckInSuccess(out!!.booking.id)
            }
        }, object : Result.ErrorAction {
            override fun execute(e: Error) {
                presenter.handleError(e, UserAction.CHECKIN)
            }
        })
    }
}
