/*
 * Pulls the booking out of the current view state and ignores the Boolean emission that triggered
 * it.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import rx.functions.Func2

object BookingFromState : Func2<Boolean, BookingViewState, Booking>{
    override fun call(unused: Boolean, state: BookingViewState) =
            state.booking
}
