/*
 * After stations load, it stores the view state in the presenter and then emits that same state on
 * bookingOffersFetchTriggerStream.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result

class StationsSuccessAction(private val handler: HandleStationsResult) : Result.SuccessAction<BookingOffersViewState> {
	override fun execute(value: BookingOffersViewState) {
		handler.presenter.updateViewState(value)
		handler.presenter.bookingOffersFetchTriggerStream.onNext(value)
	}
}
