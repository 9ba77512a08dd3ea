/*
 * Reports the door lock state as a Boolean: locked gives success true, unlocked gives success
 * false, and any other door status becomes an UNABLE_TO_GET_VEHICLE_DATA error.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Emitter

internal class LockStatusCallback(private val emitter: Emitter<Result<Boolean>>) : TacsInterface.Callback {
    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
        // Unlike LockCallback, this callback treats unlocked as a valid answer rather than a
        // failure.
        when (vehicleStatus.doorStatus) {
            VehicleAccessInterface.DoorStatus.DOORS_LOCKED -> {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
                return
            }
            VehicleAccessInterface.DoorStatus.DOORS_UNLOCKED -> {
                emitter.onNext(Result.success(false))
                emitter.onCompleted()
                return
            }
        }

        // Reached only for door statuses other than the two handled above; emitError receives the
        // raw status value.
        LiberkeeKeyService.RxTacs.emitError(emitter, ErrorCode.UNABLE_TO_GET_VEHICLE_DATA, vehicleStatus.doorStatus)
    }

    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Swallow me bby.
    }
}
