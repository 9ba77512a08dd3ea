/*
 * Pairs a check-in result with the CheckedOut state it started from. The lambda puts the returned
 * booking into that state and wraps the new state in a success result.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result

import rx.functions.Func2

internal object CheckInResultCombiner : Func2<Result<Booking>, BookingViewState.CheckedOut, Result<BookingViewState.CheckedOut>> {

    override fun call(result: Result<Booking>, out: BookingViewState.CheckedOut): Result<BookingViewState.CheckedOut> {
        return result.mapValue { Result.success(out.updateBooking(it)) }
    }
}
