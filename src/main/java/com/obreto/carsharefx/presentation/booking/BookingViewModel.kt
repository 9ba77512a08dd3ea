/*
 * Holds the immutable state the booking screen renders: the current time, an optional booking,
 * vehicle, vehicle group and station, flags for navigation and damage reporting, a keyholder hint
 * and an optional checkout error message. The nested booking type carries the booking dates,
 * state, price and a formatted distance.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.booking.model.BookingState
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.vehicle.model.Vehicle
import com.obreto.carsharefx.vehicle.model.VehicleGroup
import java.util.Date

data class BookingViewModel(
    val currentDateTime: Date,
    val booking: Booking? = null,
    val vehicle: Vehicle? = null,
    val vehicleGroup: VehicleGroup? = null,
    val station: Station? = null,
    val navigationAvailable: Boolean,
    val showReportDamagesButton: Boolean,
    val keyholderHint: KeyholderHint,
    val checkoutErrorMessage: String? = null
) : ViewModel {

    data class Booking(
        val start: Date,
        val end: Date,
        val usageStart: Date?,
        val usageEnd: Date?,
        val earliestStart: Date,
        val state: BookingState,
        val price: BookingPrice?,
        val formattedCoveredDistanceInKm: String?
    ) {
        val isUpcoming: Boolean
            get() = !isFinished

        /**
         * A booking counts as finished when its state is finished, cancelled or checked in; in
         * every other state isUpcoming is true.
         */
        val isFinished: Boolean
            get() = state in listOf(BookingState.FINISHED, BookingState.CANCELLED, BookingState.CHECKIN)
    }
}
