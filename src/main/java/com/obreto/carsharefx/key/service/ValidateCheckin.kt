/*
 * Decides whether a booking passes the check-in check: a booking that doesn't use a keyholder
 * passes at once.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.key.service.LiberkeeKeyService.RxTacs
import rx.Observable

class ValidateCheckin(
  private val service: LiberkeeKeyService,
  private val bookingId: String
) : () -> Observable<Result<Boolean>> {
  /**
   * Otherwise the keyholder status query from RxTacs decides, and the lambda stores whatever
   * RxTacs passes to it in mTacsDelegate.
   */
  override fun invoke() = when {
    !service.useKeyholder(bookingId) -> Observable.just(Result.success(true))
    else -> RxTacs.keyholderStatus(
      service.mTacs,
      { service.mTacsDelegate = it }
    )
  }
}
