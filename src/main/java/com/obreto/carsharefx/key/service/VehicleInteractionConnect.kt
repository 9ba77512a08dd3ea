/*
 * Packages a connect call for one booking as an argument-free function that returns an observable
 * Result. Invoking it calls service.connect, then hands success to VehicleInteractionOnSuccess and
 * errors to VehicleInteractionRecovery, both given this instance to read its fields.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.mapObservableError
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import rx.Observable

class VehicleInteractionConnect(
    val service: LiberkeeKeyService,
    val bookingId: String,
    val action: LiberkeeKeyService.Action,
    val tag: String,
    val errorCodeOnFail: ErrorCode
) : () -> Observable<Result<Boolean>> {
    override fun invoke(): Observable<Result<Boolean>> =
        service.connect(bookingId).mapObservableSuccess(VehicleInteractionOnSuccess(this))
            .mapObservableError(VehicleInteractionRecovery(this))
}
