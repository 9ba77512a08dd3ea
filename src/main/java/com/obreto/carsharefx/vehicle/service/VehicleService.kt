package com.obreto.carsharefx.vehicle.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.vehicle.model.TimeSlot

import java.util.Date

import rx.Observable

/**
 * Source of vehicle availability; each emitted Result holds either time slots or an error.
 */
interface VehicleService {

    /**
     * Fetches the availabilities of the vehicle with the given [vehicleId]
     * between the given [start] and [end] date.
     */
    fun getAvailabilities(vehicleId: String, start: Date, end: Date): Observable<Result<List<TimeSlot>>>
}
