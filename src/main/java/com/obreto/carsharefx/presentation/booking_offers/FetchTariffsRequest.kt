/*
 * Ignores the incoming flag and requests the full tariff list from the presenter's tariffService.
 * LoadTariffsTransformer wraps this call with a loading message.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.tariff.model.Tariff

import rx.Observable

class FetchTariffsRequest(private val transformer: LoadTariffsTransformer) : (Boolean) -> Observable<Result<List<Tariff>>> {
	override fun invoke(ignored: Boolean) = transformer.presenter.tariffService.getTariffs()
}
