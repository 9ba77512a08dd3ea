/*
 * Turns a booking offer query into a call on the presenter's bookingOfferService, which it reaches
 * through the transformer that built it. LoadBookingOffersTransformer hands this request to
 * whileLoading.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.booking_offer.model.BookingOffersResponse
import com.obreto.carsharefx.core.Result

import rx.Observable

class BookingOffersRequest(private val transformer: LoadBookingOffersTransformer) : (BookingOfferQuery) -> Observable<Result<BookingOffersResponse>> {
	override fun invoke(query: BookingOfferQuery) = transformer.presenter.bookingOfferService.getBookingOffers(query)
}
