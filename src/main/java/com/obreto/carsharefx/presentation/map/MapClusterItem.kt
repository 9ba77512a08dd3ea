/*
 * Wraps a station as a map cluster item whose position is the station's geolocation converted to a
 * LatLng; it supplies no title or snippet.
 */
package com.obreto.carsharefx.presentation.map

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.station.model.Station

import java.io.Serializable

data class MapClusterItem(
        val station: Station
) : ClusterItem, Serializable {

    override fun getPosition(): LatLng =
            Geolocation.convertToLatLng(station.geolocation)

    override fun getTitle(): Nothing? = null

    override fun getSnippet(): Nothing? = null

}
