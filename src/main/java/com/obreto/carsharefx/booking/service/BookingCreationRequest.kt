/*
 * Nests the creation query under a single booking field. Start, end and station id are required,
 * while vehicle, vehicle group, tariff, voucher, billing and payment ids may be null.
 */
package com.obreto.carsharefx.booking.service

import java.util.Date

data class BookingCreationRequest(
    val booking: BookingCreationQuery
) {
    data class BookingCreationQuery(
        val start: Date,
        val end: Date,
        val vehicleId: String?,
        val vehicleGroupId: String?,
        val stationId: String,
        val tariffId: String?,
        val voucher: String?,
        val billingAddressId: String?,
        val paymentMethodId: String?
    )
}
