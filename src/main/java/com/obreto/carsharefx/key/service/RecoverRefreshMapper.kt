/*
 * Refreshes the key for a booking through the service's provider and, once the refresh succeeds,
 * runs the recovery continuation via RecoverTracker.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.mapObservableSuccess

import rx.Observable

internal class RecoverRefreshMapper(
    private val service: OtaKeysKeyService,
    val invokeContinuation: RecoverTracker,
    val continuation: OtaKeysKeyService.Continuation<*>
) : (String) -> Observable<*> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(bookingId: String): Observable<*> {
        // With no provider set, the safe-call chain yields null and the elvis branch emits an
        // INVALID_KEY_PROVIDER error Result instead of refreshing.
        return service.provider?.refreshKey(bookingId)?.mapObservableSuccess { RecoverRetryMapper(this)(it) as Observable<Result<Any?>> }
            ?: Observable.just(
                Result.error<Any>(
                    ErrorCode.INVALID_KEY_PROVIDER
                )
            )
    }
}
