/*
 * Acts as the mapValue step in CombineStationsFunc. It passes the stations, user location and
 * selected id to the presenter's calculateDistancesAndSortStations and wraps the returned list in
 * Result.success.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.station.model.Station

class SortStationsTransformer(private val combiner: CombineStationsFunc, private val userLocation: Geolocation, private val selectedStationId: String) : Result.Transformer<List<Station>, Result<List<Station>>> {
	override fun transform(stations: List<Station>) = Result.success(combiner.presenter.calculateDistancesAndSortStations(stations, userLocation, selectedStationId))
}
