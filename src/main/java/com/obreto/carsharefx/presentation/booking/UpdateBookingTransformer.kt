/*
 * Success mapping for a booking. It returns the captured view state with the booking applied
 * through updateBooking, always as a success.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result

class UpdateBookingTransformer(val state: BookingViewState) : Result.Transformer<Booking, Result<BookingViewState>> {
  override fun transform(booking: Booking): Result<BookingViewState> = Result.success(state.updateBooking(booking))
}
