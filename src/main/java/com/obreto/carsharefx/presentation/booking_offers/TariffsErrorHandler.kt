/*
 * Forwards each error from the tariffs fetch to the view's handleError, unchanged.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.error.Error

class TariffsErrorHandler(private val view: BookingOffersView) : (Error) -> Unit {
	override fun invoke(error: Error) = view.handleError(error)
}
