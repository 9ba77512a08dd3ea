/*
 * Declares the callback the web screen invokes to submit a booking confirmation.
 */
package com.obreto.carsharefx.presentation.booking_confirmation

import com.obreto.carsharefx.presentation.core.WebInterface

interface BookingConfirmationScreenInterface : WebInterface {
    fun confirmBooking(data: String)
}
