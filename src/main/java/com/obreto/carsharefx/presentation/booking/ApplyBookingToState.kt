package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result
import rx.functions.Func2

/**
 * Takes successful results which contain updated [Booking]s and transforms them into a new [BookingViewState] which contains the new booking and returns a new success.
 */
object ApplyBookingToState: Func2<Result<Booking>, BookingViewState, Result<BookingViewState>>{
    /**
     * mapValue maps the result's booking into the view state that is passed in with it.
     */
    override fun call(result: Result<Booking>, viewState: BookingViewState) =
            result.mapValue(UpdateBookingInState(viewState))
}
