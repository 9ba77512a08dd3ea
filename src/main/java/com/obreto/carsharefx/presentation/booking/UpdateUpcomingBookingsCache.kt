/*
 * Keeps the presenter's upcoming bookings cache in step with a checked-out view state, using the
 * booking id as the key.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.model.BookingState
import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut

class UpdateUpcomingBookingsCache(private val presenter: BookingPresenter) :
    (CheckedOut) -> Unit {

    override fun invoke(viewState: CheckedOut) {
        // Bookings in CHECKOUT or RESERVATION are stored together with their station as
        // BookingData. CHECKIN, CANCELLED, FINISHED and UNKNOWN instead invalidate the entry, so
        // the cache keeps only bookings that are still pending or under way.
        when (viewState.booking.state) {
            BookingState.CHECKOUT,
            BookingState.RESERVATION -> {
                presenter.upcomingBookingsCache.store(
                    key = viewState.booking.id,
                    `object` = BookingData(
                        booking = viewState.booking,
                        station = viewState.station
                    )
                )
            }

            BookingState.CHECKIN,
            BookingState.CANCELLED,
            BookingState.FINISHED,
            BookingState.UNKNOWN -> {
                presenter.upcomingBookingsCache.invalidate(
                    key = viewState.booking.id
                )
            }
        }
    }
}
