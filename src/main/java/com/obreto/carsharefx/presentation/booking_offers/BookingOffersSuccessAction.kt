/*
 * When booking offers load successfully, it first stores the new view state in the presenter and
 * then emits that same state on bookingOffersFetchTriggerStream.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result

class BookingOffersSuccessAction(private val handler: HandleBookingOffersResult) : Result.SuccessAction<BookingOffersViewState> {
	override fun execute(viewState: BookingOffersViewState) {
		handler.presenter.updateViewState(viewState)
		handler.presenter.bookingOffersFetchTriggerStream.onNext(viewState)
	}
}
