/*
 * Wraps a single voucher code string in its own data class.
 */
package com.obreto.carsharefx.presentation.profile_overview

data class VoucherCodeDto(val voucherCode: String)
