/*
 * Pairs a BookingOfferQuery with a BookingOffer as one value object whose equality, hash code and
 * string form all cover both fields.
 */
package com.obreto.carsharefx.booking_offer.model;

import java.util.Objects;

public class BookingOfferResponse {
	public final BookingOfferQuery query;
	public final BookingOffer bookingOffer;

	public BookingOfferResponse(BookingOfferQuery query, BookingOffer bookingOffer) {
		this.query = query;
		this.bookingOffer = bookingOffer;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BookingOfferResponse that = (BookingOfferResponse) o;
		// Either field may be null here, because Objects.equals treats two nulls as equal.
		return Objects.equals(query, that.query) &&
				Objects.equals(bookingOffer, that.bookingOffer);
	}

	public int hashCode() {
		return Objects.hash(query, bookingOffer);
	}

	public String toString() {
		return "BookingOfferResponse{" +
				"query=" + query +
				", bookingOffer=" + bookingOffer +
				'}';
	}
}
