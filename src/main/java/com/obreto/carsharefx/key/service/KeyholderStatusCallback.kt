/*
 * Maps the keyholder part of a vehicle status update to one result: success true when a keyholder
 * is detected, and a NO_KEYHOLDER error for the other listed codes or a missing status.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.keyholder.mobile.KeyholderInterface
import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Emitter

internal class KeyholderStatusCallback(private val emitter: Emitter<Result<Boolean>>) : TacsInterface.Callback {
    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {

        // When keyholderStatus is null, the safe call makes the subject null, and the null branch
        // below treats that as no keyholder.
        when (vehicleStatus.keyholderStatus?.statusCode) {
            KeyholderInterface.StatusCode.KEYHOLDER_DETECTED -> {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()

            }

            // A status code not listed in either branch emits nothing and leaves the stream open.
            null,

            KeyholderInterface.StatusCode.KEYHOLDER_NOT_DETECTED,
            KeyholderInterface.StatusCode.ERROR_KEYRING_LOOKUP_FAILED,
            KeyholderInterface.StatusCode.KEYHOLDER_NOT_INSTALLED -> {
                emitter.onNext(Result.error(ErrorCode.NO_KEYHOLDER))
                emitter.onCompleted()
            }
        }
    }

    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Swallow me bby.
    }
}
