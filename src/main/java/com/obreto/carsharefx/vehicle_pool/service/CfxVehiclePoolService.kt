/*
 * Implements VehiclePoolService on a Retrofit client: each call issues a GET, subscribes on the
 * injected network scheduler and wraps the response in Result.success. Any error is turned by
 * ErrorUtils into Result.error and emitted as a value, so subscribers see failures in onNext, not
 * onError.
 */
package com.obreto.carsharefx.vehicle_pool.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.vehicle_pool.model.VehiclePoolConfig
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import rx.Observable
import rx.Scheduler

class CfxVehiclePoolService(
        retrofit: Retrofit,
        private val networkScheduler: Scheduler,
        private val errorUtils: ErrorUtils
) : VehiclePoolService {
    /**
     * Built once per service instance from the Retrofit passed to the constructor.
     */
    private val retrofitClient: Client = retrofit.create(Client::class.java)

    override fun getConfig(): Observable<Result<VehiclePoolConfig>> {
        return retrofitClient.config()
                .subscribeOn(networkScheduler)
                .map { result -> Result.success(result) }
                .onErrorReturn { throwable -> Result.error(errorUtils.createError(throwable)) }
    }

    override fun checkVehiclePoolExists(vehiclePoolCode: String): Observable<Result<Boolean>> {
        return retrofitClient.checkVehiclePoolExists(vehiclePoolCode)
                .subscribeOn(networkScheduler)
                .map { result -> Result.success(result.exists) }
                .onErrorReturn { throwable -> Result.error(errorUtils.createError(throwable)) }
    }

    private interface Client {
        @GET("vehiclePools/config")
        fun config(): Observable<VehiclePoolConfig>

        @GET("vehiclePools/{code}/exists")
        fun checkVehiclePoolExists(@Path("code") vehiclePoolCode: String): Observable<CheckVehiclePoolExistsResult>
    }
}
