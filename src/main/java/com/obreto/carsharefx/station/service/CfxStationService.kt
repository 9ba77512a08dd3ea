package com.obreto.carsharefx.station.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.util.ErrorUtils

import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

import rx.Observable
import rx.schedulers.Schedulers

/**
 * Implementation of the [StationService] for the cfx endpoint. Every station the middleware
 * delivers is stored in the station cache under its id, so a single station is looked up there
 * before it is requested.
 */
class CfxStationService(
        retrofit: Retrofit,
        private val errorUtils: ErrorUtils,
        private val stationCache: Cache<String, Station>
) : StationService {

    private interface Client {

        @GET("stations")
        fun stations(): Observable<List<Station>>

        @GET("stations/{id}")
        fun station(@Path("id") id: String): Observable<Station>
    }

    private val client: Client = retrofit.create(Client::class.java)

    override fun getStations(): Observable<Result<List<Station>>> {
        return client.stations()
                .subscribeOn(Schedulers.io())
                .doOnNext { stations -> stations.forEach { station -> stationCache.store(station.id, station) } }
                .map { stations -> Result.success(stations) }
                .onErrorReturn { error -> Result.error(errorUtils.createError(error)) }
    }

    override fun getStation(id: String): Observable<Result<Station>> {
        // concat subscribes to the network only if the cache has no valid entry for the id.
        return Observable.concat(getStationFromCache(id), getStationFromNetwork(id))
                .first()
                .map { station -> Result.success(station) }
                .onErrorReturn { error -> Result.error(errorUtils.createError(error)) }
    }

    private fun getStationFromCache(id: String): Observable<Station> =
            stationCache.restore(id)?.let { Observable.just(it) } ?: Observable.empty()

    private fun getStationFromNetwork(id: String): Observable<Station> =
            client.station(id)
                    .subscribeOn(Schedulers.io())
                    .doOnNext { station -> stationCache.store(station.id, station) }
}
