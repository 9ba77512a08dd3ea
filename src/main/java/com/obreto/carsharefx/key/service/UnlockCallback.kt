/*
 * Checks the door status after an unlock command: unlocked emits success true, locked emits an
 * UNABLE_TO_UNLOCK_DOORS error, and any other status goes to RxTacs.emitError.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Emitter

internal class UnlockCallback(private val emitter: Emitter<Result<Boolean>>) : TacsInterface.Callback{
    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {

        // Doors that are still locked mean the command failed, so that case is an error result
        // rather than success false.
        when (vehicleStatus.doorStatus) {
            VehicleAccessInterface.DoorStatus.DOORS_LOCKED -> {
                emitter.onNext(Result.error(ErrorCode.UNABLE_TO_UNLOCK_DOORS))
                emitter.onCompleted()
                return
            }
            VehicleAccessInterface.DoorStatus.DOORS_UNLOCKED -> {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
                return
            }
        }

        // Fallback for door statuses outside the two cases above; each when branch returns before
        // this line.
        LiberkeeKeyService.RxTacs.emitError(emitter, ErrorCode.UNABLE_TO_UNLOCK_DOORS, vehicleStatus.doorStatus)
    }

    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Swallow me bby.
    }
}
