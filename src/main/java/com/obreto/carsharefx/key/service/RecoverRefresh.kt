/*
 * Refreshes a booking's key through the service's provider and, if that succeeds, runs the pending
 * continuation through RecoverInvoker.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import com.obreto.carsharefx.key.service.LiberkeeKeyService.Continuation
import rx.Observable

class RecoverRefresh(
  private val service: LiberkeeKeyService,
  private val invokeContinuation: RecoverInvoker,
  private val continuation: Continuation<*>
) : (String) -> Observable<*> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(bookingId: String): Observable<*> {
    // When mProvider is null, no refresh is attempted and a single INVALID_KEY_PROVIDER error
    // result is emitted instead.
    return service.mProvider?.let {
      it.refreshKey(bookingId)
        .mapObservableSuccess { invokeContinuation(continuation) as Observable<Result<Any?>> }
    } ?: Observable.just(Result.error<Any>(ErrorCode.INVALID_KEY_PROVIDER))
  }
}
