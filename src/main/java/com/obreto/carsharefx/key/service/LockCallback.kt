/*
 * Checks the door status after a lock command: locked emits success true, unlocked emits an
 * UNABLE_TO_LOCK_DOORS error, and any other door status goes to RxTacs.emitError with the same
 * code.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Emitter

internal class LockCallback(private val emitter: Emitter<Result<Boolean>>) : TacsInterface.Callback {
    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
        // Each known state emits one result and completes, and the return stops the fallback error
        // from also firing.
        when (vehicleStatus.doorStatus) {
            VehicleAccessInterface.DoorStatus.DOORS_LOCKED -> {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
                return
            }
            VehicleAccessInterface.DoorStatus.DOORS_UNLOCKED -> {
                emitter.onNext(Result.error(ErrorCode.UNABLE_TO_LOCK_DOORS))
                emitter.onCompleted()
                return
            }
        }

        LiberkeeKeyService.RxTacs.emitError(emitter, ErrorCode.UNABLE_TO_LOCK_DOORS, vehicleStatus.doorStatus)

    }

    /**
     * Device updates are ignored here.
     */
    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Swallow me bby.
    }
}
