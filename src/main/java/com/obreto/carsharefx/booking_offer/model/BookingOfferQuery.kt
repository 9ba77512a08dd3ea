/*
 * Describes which offers to look for: a required start and end, optionally narrowed by vehicle,
 * vehicle group, tariff or voucher.
 */
package com.obreto.carsharefx.booking_offer.model

import java.io.Serializable
import java.util.Date

@Suppress("unused")
data class BookingOfferQuery(
    val start: Date,
    val end: Date,
    val vehicleId: String? = null,
    val vehicleGroupId: String? = null,
    val tariffId: String? = null,
    val voucher: String? = null
) : Serializable {

}
