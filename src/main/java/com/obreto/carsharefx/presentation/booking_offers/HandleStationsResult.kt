/*
 * Routes a view state result. A success goes to StationsSuccessAction, which updates presenter
 * state and triggers booking offers, and an error goes to StationsErrorHandler.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

class HandleStationsResult(val presenter: BookingOffersPresenter, val view: BookingOffersView) : Action1<Result<BookingOffersViewState>> {
	override fun call(result: Result<BookingOffersViewState>) = result.doEither(StationsSuccessAction(this), Result.ErrorAction(StationsErrorHandler(view)))
}
