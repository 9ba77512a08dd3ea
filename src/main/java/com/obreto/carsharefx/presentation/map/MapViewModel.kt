/*
 * Immutable data the map view renders: stations, an optional location, and flags for whether
 * location is ignored or inaccessible.
 */
package com.obreto.carsharefx.presentation.map

import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.station.model.Station

data class MapViewModel(
        val stations: List<Station>,
        val location: Geolocation?,
        val locationIgnored: Boolean,
        val locationInaccessible: Boolean
) : ViewModel
