/*
 * Contract for loading vehicle pool config and checking whether a pool code exists, with each
 * result wrapped in Result.
 */
package com.obreto.carsharefx.vehicle_pool.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.vehicle_pool.model.VehiclePoolConfig
import rx.Observable

interface VehiclePoolService {
    fun getConfig(): Observable<Result<VehiclePoolConfig>>
    fun checkVehiclePoolExists(vehiclePoolCode: String): Observable<Result<Boolean>>
}
