/*
 * Models a vehicle booking with its planned and actual usage times, state, vehicle, price and
 * extras, and derives status flags from the state. It is Serializable, and BookingData embeds it
 * whole.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.core.adapter.InnerKey
import com.obreto.carsharefx.vehicle.model.Vehicle
import com.obreto.carsharefx.vehicle.model.VehicleGroup
import java.io.Serializable
import java.util.Date

/***
 * Represents a booking of a vehicle
 */
@InnerKey("booking")
data class Booking(
        val id: String,
        val start: Date,
        val end: Date,
        val usageStart: Date?,
        val usageEnd: Date?,
        val state: BookingState,
        val coveredDistanceInKm: Double?,
        val vehicle: Vehicle?,
        val vehicleGroup: VehicleGroup?,
        val price: BookingPrice?,
        val leadTimeInMinutes: Int,
        val earliestStart: Date,
        val vouchers: List<Voucher>?,
        val serviceHotline: ServiceHotline?,
        val damageReport: DamageReport?
) : Serializable {
    val hasKnownState: Boolean
        get() = this.state != BookingState.UNKNOWN

    /**
     * An active CHECKOUT booking and an UNKNOWN one both count as upcoming, since only the
     * finished states are excluded.
     */
    fun isUpcoming() = !isFinished

    val isActive: Boolean get() = state == BookingState.CHECKOUT
    /**
     * CHECKIN counts as finished alongside FINISHED and CANCELLED; the list is rebuilt on each
     * access.
     */
    val isFinished: Boolean
        get() = listOf(BookingState.FINISHED, BookingState.CANCELLED, BookingState.CHECKIN).contains(state)
}
