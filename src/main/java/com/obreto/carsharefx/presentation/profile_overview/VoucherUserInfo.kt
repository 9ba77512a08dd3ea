/*
 * Holds a voucher balance as a Price, optional formatted text for it, and a submission counter.
 */
package com.obreto.carsharefx.presentation.profile_overview

import com.obreto.carsharefx.booking.model.Price

data class VoucherUserInfo(
    val balance: Price,
    val formattedBalance: String? = null,
    val successfulSubmissionsCount: Int = 0
)
