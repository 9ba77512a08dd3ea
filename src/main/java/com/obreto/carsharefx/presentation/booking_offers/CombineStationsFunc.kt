/*
 * Takes the latest stations result, user location and selected station id together. It calls
 * mapValue on the stations result with a SortStationsTransformer, which passes the distance
 * calculation and the sorting to the presenter.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.station.model.Station

import rx.functions.Func3

class CombineStationsFunc(val presenter: BookingOffersPresenter) : Func3<Result<List<Station>>, Geolocation, String, Result<List<Station>>> {
	override fun call(stations: Result<List<Station>>, userLocation: Geolocation, selectedStationId: String) = stations.mapValue(SortStationsTransformer(this, userLocation, selectedStationId))
}
