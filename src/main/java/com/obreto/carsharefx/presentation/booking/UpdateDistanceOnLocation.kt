/*
 * Combines a location fix with the current view state and recomputes the station's distance inside
 * that state.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.presentation.booking.BookingViewState.CheckedOut
import com.obreto.carsharefx.presentation.booking.BookingViewState.DataFetched
import com.obreto.carsharefx.presentation.booking.BookingViewState.Initial
import rx.functions.Func2

object UpdateDistanceOnLocation : Func2<Geolocation, BookingViewState, BookingViewState> {
    /**
     * Initial states pass through unchanged, while DataFetched and CheckedOut get a copy with a
     * new station. For those two states the location is asserted non-null, so a null location
     * throws there.
     */
    override fun call(location: Geolocation?, state: BookingViewState) = when (state) {
        is Initial -> state
        is DataFetched -> state.copy(station = UpdateStationDistance(location!!, state.station))
        is CheckedOut -> state.copy(station = UpdateStationDistance(location!!, state.station))
    }
}
