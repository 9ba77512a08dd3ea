/*
 * Splits a view state result in two. A success goes to BookingOffersSuccessAction, which updates
 * the presenter, and an error goes through BookingOffersErrorHandler to the view.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result

import rx.functions.Action1

class HandleBookingOffersResult(val presenter: BookingOffersPresenter, val view: BookingOffersView) : Action1<Result<BookingOffersViewState>> {
	override fun call(result: Result<BookingOffersViewState>) = result.doEither(BookingOffersSuccessAction(this), Result.ErrorAction(BookingOffersErrorHandler(view)))
}
