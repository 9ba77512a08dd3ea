/*
 * Immutable value holding a single voucher code string.
 */
package com.obreto.carsharefx.user.service

data class VoucherRedemptionRequest(val voucherCode: String)
