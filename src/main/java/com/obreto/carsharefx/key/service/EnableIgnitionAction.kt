/*
 * Rx action that registers an EnableIgnitionEmitterCallback wrapping the emitter, then calls the
 * SDK's vehicle access controlImmobilizer with false.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.core.Result

import rx.Emitter
import rx.functions.Action1

internal class EnableIgnitionAction internal constructor(private val register: (TacsInterface.Callback) -> Unit, private val sdk: TacsInterface) : Action1<Emitter<Result<Boolean>>> {
    override fun call(emitter: Emitter<Result<Boolean>>) {
        // The callback is registered before the command is sent, so a reply that arrives
        // immediately still reaches this emitter.
        register.invoke(EnableIgnitionEmitterCallback(emitter))
        sdk.vehicleAccess().controlImmobilizer(false)
    }
}
