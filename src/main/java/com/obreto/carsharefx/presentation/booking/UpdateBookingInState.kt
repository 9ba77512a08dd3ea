package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result

/**
 * Transforms an updated booking into a new success [BookingViewState].
 *
 * @param viewState A view state for which the updated booking is meant.
 */
class UpdateBookingInState(private val viewState: BookingViewState): Result.Transformer<Booking, Result<BookingViewState>>{
    /**
     * Always yields a success holding viewState with its booking replaced by the updated one.
     */
    override fun transform(booking: Booking): Result<BookingViewState> =
            Result.success(viewState.updateBooking(booking))
}
