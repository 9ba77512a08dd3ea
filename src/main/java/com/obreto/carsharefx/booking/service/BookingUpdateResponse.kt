/*
 * Single-field wrapper around a model Booking.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking

data class BookingUpdateResponse(val booking: Booking)
