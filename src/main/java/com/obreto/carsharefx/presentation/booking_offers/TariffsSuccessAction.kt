/*
 * After tariffs load, it stores the view state in the presenter and then pushes true onto
 * stationsFetchTriggerStream to signal a stations fetch.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result

class TariffsSuccessAction(private val handler: HandleTariffsResult) : Result.SuccessAction<BookingOffersViewState> {
	override fun execute(value: BookingOffersViewState) {
		handler.presenter.updateViewState(value)
		handler.presenter.stationsFetchTriggerStream.onNext(true)
	}
}
