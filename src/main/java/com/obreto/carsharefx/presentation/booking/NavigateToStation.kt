/*
 * Passes each emitted station straight to the view's navigateToStation.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.station.model.Station

import rx.functions.Action1

internal class NavigateToStation internal constructor(private val view: BookingView) : Action1<Station> {
    override fun call(station: Station) {
        view.navigateToStation(station)
    }
}
