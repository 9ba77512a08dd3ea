/*
 * Ignores the Boolean and picks the station from the view state. Initial yields null, while
 * DataFetched and CheckedOut each return their own station.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.station.model.Station

import rx.functions.Func2

internal object ResolveStation : Func2<Boolean, BookingViewState, Station?> {
    override fun call(value: Boolean, viewState: BookingViewState): Station? {

        return when (viewState) {
            is BookingViewState.Initial -> null
            is BookingViewState.DataFetched -> viewState.station
            is BookingViewState.CheckedOut -> viewState.station
        }
    }
}
