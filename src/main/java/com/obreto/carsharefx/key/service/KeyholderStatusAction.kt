/*
 * Rx action that checks for a keyholder: with Bluetooth off it emits a BLUETOOTH_OFF error at
 * once, otherwise it registers a KeyholderStatusCallback and queries the keyholder status.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Emitter
import rx.functions.Action1

internal class KeyholderStatusAction internal constructor(private val register: (TacsInterface.Callback) -> Unit, private val sdk: TacsInterface) : Action1<Emitter<Result<Boolean>>> {
    override fun call(emitter: Emitter<Result<Boolean>>) {

        // Checked first, so that no callback is registered and no query is sent while Bluetooth is
        // off.
        if (!LiberkeeKeyService.RxTacs.isBluetoothEnabled()) {
            emitter.onNext(Result.error(ErrorCode.BLUETOOTH_OFF))
            emitter.onCompleted()
            return
        }

        register.invoke(KeyholderStatusCallback(emitter))
        sdk.keyholder().queryKeyholderStatus()
    }
}
