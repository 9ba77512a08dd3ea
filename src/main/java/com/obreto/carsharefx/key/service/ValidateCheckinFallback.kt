/*
 * Starts from an INVALID_KEY error and sends it straight into the service's recovery, whose
 * continuation, tagged "VALIDATE", calls validateCheckin again for the same booking.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.mapObservableError
import com.obreto.carsharefx.key.service.LiberkeeKeyService.Continuation
import rx.Observable

class ValidateCheckinFallback(
  private val service: LiberkeeKeyService,
  private val bookingId: String
) : () -> Observable<Result<Boolean>> {
  /**
   * Beginning with a failed Result is what makes the error branch run; that error is what recover
   * receives.
   */
  override fun invoke() = Observable.just(Result.error<Boolean>(ErrorCode.INVALID_KEY))
    .mapObservableError {
      service.recover(
        bookingId, it,
        Continuation(
          tag = "VALIDATE",
          fn =  { service.validateCheckin(bookingId) }
        )
      )
    }
}
