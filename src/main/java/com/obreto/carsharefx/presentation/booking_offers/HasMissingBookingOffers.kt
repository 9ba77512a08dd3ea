/*
 * True when at least one station's bookingOffers is null. It is false for an empty station list.
 */
package com.obreto.carsharefx.presentation.booking_offers

import rx.functions.Func1

object HasMissingBookingOffers : Func1<BookingOffersViewState, Boolean> {
	override fun call(value: BookingOffersViewState) = value.stations.any { it.bookingOffers == null }
}
