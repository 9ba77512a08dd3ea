/*
 * Holds the voucher balance, expressed as a Price, as one response object.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.booking.model.Price

data class VoucherBalanceResponse(
    val voucherBalance: Price
)
