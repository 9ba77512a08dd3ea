/*
 * Turns each Boolean trigger into a tariff fetch through presenter.whileLoading, shown with the
 * loading_tariffs string. FetchTariffsRequest reads this transformer's presenter to reach
 * tariffService.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.tariff.model.Tariff

import rx.Observable

class LoadTariffsTransformer(val presenter: BookingOffersPresenter, val view: BookingOffersView) : Observable.Transformer<Boolean, Result<List<Tariff>>> {
	override fun call(triggerStream: Observable<Boolean>) = presenter.whileLoading(triggerStream, view, R.string.loading_tariffs, FetchTariffsRequest(this))
}
