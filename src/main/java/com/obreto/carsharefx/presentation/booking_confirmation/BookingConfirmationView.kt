/*
 * The contract the presenter uses: it reads the user's booking confirmations from the view and
 * reports a completed booking back to it.
 */
package com.obreto.carsharefx.presentation.booking_confirmation

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.presentation.core.ObservableView
import rx.Observable

interface BookingConfirmationView : ObservableView<BookingConfirmationViewModel> {
    fun bookVehicleClicked(): Observable<BookingConfirmation>

    fun onBookingSuccess(booking: Booking)
}
