/*
 * Takes the recovery path without first attempting a connection: it builds an INVALID_KEY error
 * Result and feeds it through InvalidKeyErrorMapper. Recovery then runs and afterwards retries the
 * vehicle interaction.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.mapObservableError

import rx.Observable

internal class InvalidKeyFallback(
    val service: OtaKeysKeyService,
    val bookingId: String,
    val tag: String,
    val continuation: Observable<Result<Boolean>>
) : () -> Observable<Result<Boolean>> {
    override fun invoke(): Observable<Result<Boolean>> {
        // Start from an invalid-key error so that recovery runs first
        return Observable
            .just(Result.error<Boolean>(ErrorCode.INVALID_KEY))
            .mapObservableError(InvalidKeyErrorMapper(this))
    }
}
