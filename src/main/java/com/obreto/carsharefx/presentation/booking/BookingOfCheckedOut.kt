/*
 * Maps a checked-out view state to its booking, so a stream of CheckedOut states can become a
 * stream of bookings.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut
import rx.functions.Func1

object BookingOfCheckedOut: Func1<CheckedOut, Booking> {
    override fun call(out: CheckedOut) =
            out.booking
}
