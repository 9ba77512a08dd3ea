/*
 * Pairs a booking result with a view state. A successful booking is folded into that state through
 * UpdateBookingTransformer, which produces the new state result.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result
import rx.functions.Func2

object BookingWithStateMerger : Func2<Result<Booking>, BookingViewState, Result<BookingViewState>> {

  override fun call(result: Result<Booking>, state: BookingViewState): Result<BookingViewState> =
    result.mapValue(UpdateBookingTransformer(state))

}
