/*
 * Rx action that registers a LockCallback on the emitter, then sends the lock-doors command; the
 * callback reports the outcome from the vehicle status update that follows.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.core.Result

import rx.Emitter
import rx.functions.Action1

internal class LockAction internal constructor(private val register: (TacsInterface.Callback) -> Unit, private val sdk: TacsInterface) : Action1<Emitter<Result<Boolean>>> {
    override fun call(emitter: Emitter<Result<Boolean>>) {
        register.invoke(LockCallback(emitter))
        sdk.vehicleAccess().lockDoors()
    }
}
