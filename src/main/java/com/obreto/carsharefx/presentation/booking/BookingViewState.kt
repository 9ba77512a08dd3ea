/*
 * Models the booking screen as one of three states: initial with no data, fetched booking and
 * station, or checked out with keyholder and hint flags. updateError replaces the error while
 * keeping the same state type. Fetched and checked-out states swap in a new booking through
 * updateBooking.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.station.model.Station

sealed class BookingViewState : ViewState() {
    abstract val booking: Booking?
    abstract val station: Station?
    abstract val error: Error?

    fun updateError(error: Error?) = when (this) {
        is DataFetched -> this.copy(error = error)
        is Initial -> this.copy(error = error)
        is CheckedOut -> this.copy(error = error)
    }

    open fun updateBooking(booking: Booking): BookingViewState {
        TODO()
    }

    /**
     * Booking and station stay null here, so only the error can change.
     */
    data class Initial(override val error: Error? = null) : BookingViewState() {
        override val booking: Booking? = null
        override val station: Station? = null
    }

    data class DataFetched(
        override val booking: Booking,
        override val station: Station,
        override val error: Error? = null
    ) : BookingViewState() {
        override fun updateBooking(booking: Booking): DataFetched = this.copy(booking = booking)
    }

    data class CheckedOut(
        override val booking: Booking,
        override val station: Station,
        val keyholder: Boolean,
        val gracePeriodHintShown: Boolean = false,
        override val error: Error? = null
    ) : BookingViewState() {
        /**
         * Computed once, on first access, from this instance's booking. A copy made by
         * updateBooking computes it again for the new booking.
         */
        val isBluetoothRequired by lazy { booking.isUpcoming() }
        override fun updateBooking(booking: Booking): CheckedOut = this.copy(booking = booking)
    }
}
