/*
 * Implements VehicleService over Retrofit. A private client interface is built once from the
 * Retrofit instance. Each availability query formats the dates, runs the request on the injected
 * network scheduler, and turns either the response or any error into a Result.
 */
package com.obreto.carsharefx.vehicle.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.vehicle.model.TimeSlot

import java.util.Date

import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable
import rx.Scheduler

internal class CfxVehicleService(
        retrofit: Retrofit,
        private val networkScheduler: Scheduler,
        private val errorUtils: ErrorUtils
) : VehicleService {

    private interface Client {
        @GET("vehicles/{id}/availability")
        fun availabilities(@Path("id") id: String, @Query("start") start: String, @Query("end") end: String): Observable<AvailabilityResponse>
    }

    /**
     * Created once per service instance and reused for every call.
     */
    private val retrofitClient: Client = retrofit.create(Client::class.java)

    override fun getAvailabilities(vehicleId: String, start: Date, end: Date): Observable<Result<List<TimeSlot>>> {
        // The pattern keeps only the day, so the times of day in start and end are not sent.
        val startFormatted = DateUtils.format("yyyy-MM-dd", start)
        val endFormatted = DateUtils.format("yyyy-MM-dd", end)
        return retrofitClient.availabilities(vehicleId, startFormatted, endFormatted)
                .subscribeOn(networkScheduler)
                .map { it.availability }
                .map { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it)) }
    }

}
