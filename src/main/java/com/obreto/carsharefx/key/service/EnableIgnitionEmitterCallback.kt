/*
 * Reports the immobilizer state from vehicle status updates as one Result<Boolean> to the emitter
 * given at construction. VEHICLE_START_POSSIBLE emits success and completes.
 * VEHICLE_START_IMPOSSIBLE emits UNABLE_TO_ENABLE_ENGINE and completes, the reverse of the disable
 * action's mapping.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import rx.Emitter

class EnableIgnitionEmitterCallback(private val emitter: Emitter<Result<Boolean>>) :
        TacsInterface.Callback {
    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Device status changes are not used here.
    }

    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
        when (vehicleStatus.immobilizerStatus) {
            VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_POSSIBLE -> {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
            }
            VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE -> {
                emitter.onNext(Result.error(ErrorCode.UNABLE_TO_ENABLE_ENGINE))
                emitter.onCompleted()
            }
            else -> LiberkeeKeyService.RxTacs.emitError(emitter, ErrorCode.UNABLE_TO_ENABLE_ENGINE, vehicleStatus.immobilizerStatus)
        }
    }
}
