/*
 * Maps each booking offer query on the trigger stream to a service call through
 * presenter.whileLoading, shown with the loading_vehicles string. BookingOffersRequest reaches
 * bookingOfferService through this transformer's public presenter field.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.booking_offer.model.BookingOffersResponse
import com.obreto.carsharefx.core.Result

import rx.Observable

class LoadBookingOffersTransformer(val presenter: BookingOffersPresenter, val view: BookingOffersView) : Observable.Transformer<BookingOfferQuery, Result<BookingOffersResponse>> {
	override fun call(triggerStream: Observable<BookingOfferQuery>) = presenter.whileLoading(triggerStream, view, R.string.loading_vehicles, BookingOffersRequest(this))
}
