/*
 * Joins a BookingOfferResponse with a Station into one value object, so two containers match only
 * when the response and the station both compare equal.
 */
package com.obreto.carsharefx.booking_offer.model;

import com.obreto.carsharefx.station.model.Station;

import java.util.Objects;

public class BookingOfferStationContainer {
	public final BookingOfferResponse bookingOfferResponse;
	public final Station station;

	public BookingOfferStationContainer(BookingOfferResponse bookingOfferResponse, Station station) {
		this.bookingOfferResponse = bookingOfferResponse;
		this.station = station;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BookingOfferStationContainer that = (BookingOfferStationContainer) o;
		return Objects.equals(bookingOfferResponse, that.bookingOfferResponse) &&
				Objects.equals(station, that.station);
	}

	public int hashCode() {
		// Hashes the same two fields that equals compares, which keeps equal containers in the
		// same bucket when they are used as keys in hash-based collections.
		return Objects.hash(bookingOfferResponse, station);
	}

	public String toString() {
		return "BookingOfferStationContainer{" +
				"bookingOfferResponse=" + bookingOfferResponse +
				", station=" + station +
				'}';
	}
}
