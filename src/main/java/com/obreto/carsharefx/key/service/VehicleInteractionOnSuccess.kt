package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import com.obreto.carsharefx.key.service.LiberkeeKeyService.RxTacs
import rx.Observable

/**
 * Runs once the vehicle is connected: with a keyholder grant, the keyholder check runs before the
 * action, which VehicleInteractionGranted requests.
 */
internal class VehicleInteractionOnSuccess(
    private val parent: VehicleInteractionConnect
) : (Boolean) -> Observable<Result<Boolean>> {
    override fun invoke(connected: Boolean): Observable<Result<Boolean>> = with(parent.service) {
        if (useKeyholder(parent.bookingId)) RxTacs.keyholderStatus(mTacs) { callback -> mTacsDelegate = callback }.mapObservableSuccess(VehicleInteractionGranted(parent))
        else VehicleInteractionGranted(parent)(connected)
    }
}
