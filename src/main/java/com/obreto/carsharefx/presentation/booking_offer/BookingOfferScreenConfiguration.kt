/*
 * Screen option holding a maximum duration in minutes, which may be null.
 */
package com.obreto.carsharefx.presentation.booking_offer

data class BookingOfferScreenConfiguration(val maxDurationInMinutes: Int?)
