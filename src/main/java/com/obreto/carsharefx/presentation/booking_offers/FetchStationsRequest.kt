/*
 * Ignores the refresh flag and asks the presenter to fetch and sort stations for the transformer's
 * view. LoadStationsTransformer runs this request inside whileLoading.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.station.model.Station

import rx.Observable

class FetchStationsRequest(private val transformer: LoadStationsTransformer) : (Boolean) -> Observable<Result<List<Station>>> {
	override fun invoke(isRefresh: Boolean) = transformer.presenter.fetchAndSortStations(transformer.view)
}
