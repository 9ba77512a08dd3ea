/*
 * Rx action for reading ignition state: it registers an IgnitionStatusCallback on the emitter,
 * then requests the current vehicle status, which that callback turns into the result.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.core.Result

import rx.Emitter
import rx.functions.Action1

internal class IgnitionStatusAction internal constructor(private val register: (TacsInterface.Callback) -> Unit, private val sdk: TacsInterface) : Action1<Emitter<Result<Boolean>>> {
    override fun call(emitter: Emitter<Result<Boolean>>) {
        register.invoke(IgnitionStatusCallback(emitter))
        sdk.vehicleAccess().requestCurrentVehicleStatus()
    }
}
