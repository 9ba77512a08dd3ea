/*
 * Turns one vehicle status update into a Boolean result on the emitter: true when the immobilizer
 * reports that the vehicle can start, false when it reports that it cannot, and an error for any
 * other status.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Emitter

internal class IgnitionStatusCallback(private val emitter: Emitter<Result<Boolean>>) : TacsInterface.Callback {
    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
        // Both known states emit one value and complete, then return so that the error call below
        // runs only for other immobilizer statuses.
        when (vehicleStatus.immobilizerStatus) {
            VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_POSSIBLE -> {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
                return
            }
            VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE -> {
                emitter.onNext(Result.success(false))
                emitter.onCompleted()
                return
            }
        }

        LiberkeeKeyService.RxTacs.emitError(emitter, ErrorCode.UNABLE_TO_GET_VEHICLE_DATA, vehicleStatus.immobilizerStatus)
    }

    /**
     * Bluetooth device updates are ignored, so only a vehicle status update ends this stream.
     */
    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Swallow me bby.
    }
}
