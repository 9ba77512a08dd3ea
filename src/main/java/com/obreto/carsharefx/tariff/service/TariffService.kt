/*
 * Contract for loading tariffs wrapped in Result and for dropping their cached copy.
 */
package com.obreto.carsharefx.tariff.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.tariff.model.Tariff
import rx.Observable

interface TariffService {

    fun getTariffs(): Observable<Result<List<Tariff>>>

    fun invalidateCache()

}
