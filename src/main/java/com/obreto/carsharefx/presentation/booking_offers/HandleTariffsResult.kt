/*
 * Routes a view state result. A success goes to TariffsSuccessAction, which updates state and
 * signals a stations fetch, and an error goes to TariffsErrorHandler.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

class HandleTariffsResult(val presenter: BookingOffersPresenter, val view: BookingOffersView) : Action1<Result<BookingOffersViewState>> {
	override fun call(result: Result<BookingOffersViewState>) = result.doEither(TariffsSuccessAction(this), Result.ErrorAction(TariffsErrorHandler(view)))
}
