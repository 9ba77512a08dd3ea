/*
 * Skips the connect step and goes straight to recovery for one booking. Invoking it emits a single
 * INVALID_KEY error result, which mapObservableError passes to VehicleInteractionRecover together
 * with this instance's service, booking, action, tag and failure code.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.mapObservableError
import rx.Observable

internal class VehicleInteractionFallback(
    val service: LiberkeeKeyService,
    val bookingId: String,
    val tag: String,
    val action: LiberkeeKeyService.Action,
    val errorCodeOnFail: ErrorCode
) : () -> Observable<Result<Boolean>> {
    // Starts from an INVALID_KEY error so that the recovery path runs
    override fun invoke(): Observable<Result<Boolean>> =
        Observable.just(Result.error<Boolean>(ErrorCode.INVALID_KEY))
            .mapObservableError(VehicleInteractionRecover(this))
}
