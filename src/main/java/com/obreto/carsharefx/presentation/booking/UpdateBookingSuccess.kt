/*
 * Tells the view that a booking update succeeded; the updated booking itself is not used.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking

class UpdateBookingSuccess(private val view: BookingView) : (Booking) -> Unit {

    override fun invoke(booking: Booking) {
        view.onUpdateBookingSuccess()
    }
}
