/*
 * Carries one offer for a booking time span, flagged as alternative or not, with optional price,
 * vehicle, vehicle group, voucher code, vouchers and tariff; being Serializable, it can be passed
 * around in serialized form.
 */
package com.obreto.carsharefx.booking_offer.model

import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.booking.model.Voucher
import com.obreto.carsharefx.vehicle.model.Vehicle
import com.obreto.carsharefx.vehicle.model.VehicleGroup

import java.io.Serializable
import java.util.Date

@Suppress("unused")
data class BookingOffer(
    val start: Date,
    val end: Date,
    val isAlternative: Boolean,
    val price: BookingPrice?,
    val vehicle: Vehicle?,
    val vehicleGroup: VehicleGroup?,
    val voucherCode: String?,
    val vouchers: List<Voucher>?,
    val tariffId: String?
) : Serializable {
}
