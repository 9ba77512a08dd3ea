/*
 * Returns a copy of the station that holds its distance to the given location in whole meters.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.station.model.Station

object UpdateStationDistance : (Geolocation, Station) -> Station {
    override fun invoke(location: Geolocation, station: Station): Station {
        val distance = station.geolocation.distanceTo(location)
        // The distance is truncated toward zero, so 152.9 is stored as 152. A NaN distance is
        // stored as null, because toInt would turn it into 0.
        return station.copy(
                distanceInMeters = if (distance.isNaN()) null else distance.toInt()
        )
    }
}
