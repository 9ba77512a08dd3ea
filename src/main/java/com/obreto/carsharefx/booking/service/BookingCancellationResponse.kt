/*
 * Carries only whether cancelling a booking succeeded, and is Java-serializable.
 */
package com.obreto.carsharefx.booking.service

import java.io.Serializable

data class BookingCancellationResponse(
    val success: Boolean
) : Serializable
