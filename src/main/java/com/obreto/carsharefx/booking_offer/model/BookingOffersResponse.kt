/*
 * Pairs the query that was sent with the offers it produced.
 */
package com.obreto.carsharefx.booking_offer.model

data class BookingOffersResponse(
    val query: BookingOfferQuery,
    val bookingOffers: List<BookingOffer>
) {

}
