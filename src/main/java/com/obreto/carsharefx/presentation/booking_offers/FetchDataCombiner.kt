/*
 * Drops the isRefresh flag and returns the view state unchanged, so only the state is passed on.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func2

object FetchDataCombiner : Func2<Boolean, BookingOffersViewState, BookingOffersViewState> {
	override fun call(isRefresh: Boolean, viewState: BookingOffersViewState) = viewState
}
