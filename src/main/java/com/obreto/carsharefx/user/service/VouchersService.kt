/*
 * Voucher balance lookup and code redemption, each emitting one Result-wrapped Price.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.booking.model.Price
import com.obreto.carsharefx.core.Result

import rx.Single

interface VouchersService {

  fun getVoucherBalance(): Single<Result<Price>>

  fun redeemVoucher(voucherCode: String): Single<Result<Price>>
}
