/*
 * Starts a check-in from a CheckedOut state. It passes that state's booking id to
 * CheckInBookingFunction and returns the resulting observable of the booking result.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result

import rx.Observable
import rx.functions.Func1

internal class CheckInBookingTrigger(
        private val checkinBooking: CheckInBookingFunction
) : Func1<BookingViewState.CheckedOut, Observable<out Result<Booking>>> {

    override fun call(out: BookingViewState.CheckedOut): Observable<out Result<Booking>> {
        return checkinBooking(out.booking.id)
    }
}
