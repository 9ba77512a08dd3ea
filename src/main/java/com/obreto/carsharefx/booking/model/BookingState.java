/*
 * Enumerates six booking states, from RESERVATION through FINISHED, plus UNKNOWN.
 */
package com.obreto.carsharefx.booking.model;

public enum  BookingState {
	RESERVATION,
	CHECKOUT,
	CHECKIN,
	CANCELLED,
	FINISHED,
	UNKNOWN
}
