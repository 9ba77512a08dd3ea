/*
 * Wraps a single voucher code in a Serializable request object.
 */
package com.obreto.carsharefx.booking_offer.model

import java.io.Serializable

data class VoucherRequest(
    val voucherCode: String
) : Serializable
