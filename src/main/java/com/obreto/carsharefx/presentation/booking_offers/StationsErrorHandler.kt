/*
 * Forwards each error from the stations fetch to the view's handleError, unchanged.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.error.Error

class StationsErrorHandler(private val view: BookingOffersView) : (Error) -> Unit {
	override fun invoke(error: Error) = view.handleError(error)
}
