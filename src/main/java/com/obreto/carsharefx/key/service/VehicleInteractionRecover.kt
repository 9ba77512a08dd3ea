/*
 * Handles an error from VehicleInteractionFallback by calling service.recover for the same
 * booking. It passes the error along with a Continuation, tagged with the fallback's tag, that
 * holds the step to run next.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import rx.Observable

internal class VehicleInteractionRecover(
    private val fallback: VehicleInteractionFallback
) : (Error) -> Observable<Result<Boolean>> {
    // Recovers from the error, then repeats the vehicle interaction
    override fun invoke(error: Error): Observable<Result<Boolean>> =
        fallback.service.recover(
            fallback.bookingId, error, LiberkeeKeyService.Continuation(fallback.tag) {
                // The continuation repeats vehicleInteraction with the fallback's unchanged
                // booking, action, tag and failure code.
                fallback.service.vehicleInteraction(
                    fallback.bookingId,
                    fallback.action,
                    fallback.tag,
                    fallback.errorCodeOnFail
                )
            })
}
