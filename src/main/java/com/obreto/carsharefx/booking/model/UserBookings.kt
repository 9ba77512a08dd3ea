/*
 * Splits a user's bookings into upcoming and past lists, both non-null.
 */
package com.obreto.carsharefx.booking.model

import java.io.Serializable

data class UserBookings(
    val upcomingBookings: List<Booking>,
    val pastBookings: List<Booking>,
) : Serializable
