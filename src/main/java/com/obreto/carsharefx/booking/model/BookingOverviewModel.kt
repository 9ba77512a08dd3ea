/*
 * Reduced view of a Booking produced by BookingExporter, where time holds the start date already
 * formatted as a string.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.vehicle.model.Vehicle
import com.obreto.carsharefx.vehicle.model.VehicleGroup

data class BookingOverviewModel(
        val id: String,
        val time: String,
        val state: BookingState,
        val vehicle: Vehicle?,
        val vehicleGroup: VehicleGroup?,
        val vouchers: List<Voucher>?,
        val price: BookingPrice?,
        val damageReport: DamageReport?
)
