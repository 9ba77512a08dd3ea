/*
 * Turns each Boolean trigger into a stations fetch through presenter.whileLoading, shown with the
 * loading_stations string. FetchStationsRequest reads this transformer's presenter and view to
 * call fetchAndSortStations.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.station.model.Station

import rx.Observable

class LoadStationsTransformer(val presenter: BookingOffersPresenter, val view: BookingOffersView) : Observable.Transformer<Boolean, Result<List<Station>>> {
	override fun call(triggerStream: Observable<Boolean>) = presenter.whileLoading(triggerStream, view, R.string.loading_stations, FetchStationsRequest(this))
}
