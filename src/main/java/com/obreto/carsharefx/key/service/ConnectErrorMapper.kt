/*
 * Turns a connection error into the service's recovery flow, passing a tagged continuation that
 * reruns the vehicle interaction with the same booking, continuation and tag.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error

import rx.Observable

internal class ConnectErrorMapper(
    private val parent: ConnectAndInteract
) : (Error) -> Observable<Result<Boolean>> {
    /**
     * RecoverTracker marks this same tag in the service's recoveryInvocations before it invokes
     * the continuation.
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
