/*
 * Wraps CancelBookingStateMapper as an RxJava Func1, so each state maps to the mapper's
 * cancellation observable without any change.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result

import rx.Observable
import rx.functions.Func1

internal class CancelBookingTrigger(
        private val cancelBooking: CancelBookingStateMapper
) : Func1<BookingViewState, Observable<out Result<Void>>> {

    override fun call(state: BookingViewState): Observable<out Result<Void>> {
        return cancelBooking(state)
    }
}
