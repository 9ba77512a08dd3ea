/*
 * Map presenter state, starting with no stations and no location until the presenter's
 * subscriptions copy them in.
 */
package com.obreto.carsharefx.presentation.map

import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.station.model.Station

data class MapViewState(
        val stations: List<Station> = emptyList(),
        val location: Geolocation? = null
) : ViewState()
