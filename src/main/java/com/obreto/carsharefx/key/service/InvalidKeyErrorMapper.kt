/*
 * Routes an error from InvalidKeyFallback into the service's recovery, with a continuation tagged
 * like the parent that reruns the vehicle interaction for the same booking and continuation.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

import rx.Observable

internal class InvalidKeyErrorMapper(
    private val parent: InvalidKeyFallback
) : (Error) -> Observable<Result<Boolean>> {
    /**
     * Mirrors ConnectErrorMapper, and only the parent type differs.
     */
    override fun invoke(error: Error) =
        parent.service.recover(
            parent.bookingId,
            error,
            OtaKeysKeyService.Continuation(
                parent.tag
            ) {
                // Retry the vehicle interaction
                parent.service.vehicleInteraction(
                    parent.bookingId,
                    parent.continuation,
                    parent.tag
                )
            }
        )
}
