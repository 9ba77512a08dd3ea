/*
 * Serves the tariff list cache first: a cached copy under one fixed key is returned if present,
 * otherwise the list is fetched over HTTP, stored under that key and returned. Both outcomes and
 * errors come back wrapped in Result, and invalidateCache drops the key so that the next call goes
 * to the network.
 */
package com.obreto.carsharefx.tariff.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.tariff.model.BookingTariffs
import com.obreto.carsharefx.tariff.model.Tariff
import com.obreto.carsharefx.util.ErrorUtils
import retrofit2.Retrofit
import retrofit2.http.GET
import rx.Observable
import rx.Scheduler

class CfxTariffService(
        retrofit: Retrofit,
        private val networkScheduler: Scheduler,
        private val errorUtils: ErrorUtils,
        private val tariffCache: Cache<String, BookingTariffs>
) : TariffService {

    companion object {
        private const val CACHE_KEY = "tariffs"
    }

    private val client = retrofit.create(Client::class.java)

    override fun getTariffs(): Observable<Result<List<Tariff>>> {
        // concat subscribes to the network source only after the cache source completes without
        // items, and first() keeps a single list, so a cache hit never sends a request.
        return Observable.concat(
                getTariffsFromCache(),
                getTariffsFromNetwork()
        )
                .first()
                .map { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it)) }
    }

    private fun getTariffsFromNetwork(): Observable<List<Tariff>> {
        return client.tariffs()
                .doOnNext { tariffCache.store(CACHE_KEY, BookingTariffs(it)) }
                .subscribeOn(networkScheduler)
    }

    private fun getTariffsFromCache(): Observable<List<Tariff>> {
        // A missing cache entry yields an empty Observable, which lets concat fall through to the
        // network.
        return tariffCache.restore(CACHE_KEY)?.tariffs?.let { Observable.just(it) } ?: Observable.empty()
    }

    override fun invalidateCache() {
        tariffCache.invalidate(CACHE_KEY)
    }

    private interface Client {
        @GET("tariffs")
        fun tariffs(): Observable<List<Tariff>>
    }
}
