/*
 * Connects to the vehicle for a booking, then emits a caller-supplied continuation; a failed
 * connection goes to the service's recovery, which retries the vehicle interaction.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.extension.mapObservableError
import com.obreto.carsharefx.core.extension.mapObservableSuccess

import rx.Observable

internal class ConnectAndInteract(
    val service: OtaKeysKeyService,
    val bookingId: String,
    val continuation: Observable<Result<Boolean>>,
    val tag: String
) : () -> Observable<Result<Boolean>> {
    override fun invoke(): Observable<Result<Boolean>> {

        // Both mappers read this object's service, bookingId, continuation and tag back through
        // their parent reference.
        return service
            .connect(bookingId)
            .mapObservableSuccess(ConnectSuccessMapper(this))
            .mapObservableError(ConnectErrorMapper(this))
    }
}
