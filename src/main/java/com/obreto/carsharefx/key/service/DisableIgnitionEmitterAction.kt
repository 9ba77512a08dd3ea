/*
 * Engages the immobilizer through the SDK and reports the outcome as one Result<Boolean> on an Rx
 * emitter. The callback is registered before the command is sent. Each vehicle status update is
 * then judged by its immobilizer state: start impossible means success, and start possible means
 * UNABLE_TO_DISABLE_ENGINE.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import rx.Emitter
import rx.functions.Action1

class DisableIgnitionEmitterAction(private val register: (TacsInterface.Callback) -> Unit, private val sdk: TacsInterface) :
        Action1<Emitter<Result<Boolean>>> {
    override fun call(emitter: Emitter<Result<Boolean>>) {

        register.invoke(object : TacsInterface.Callback {
            override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
                // Device status changes are not used here.
            }

            override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
                // Any other immobilizer state is handed to RxTacs.emitError with
                // UNABLE_TO_DISABLE_ENGINE and the raw state.
                when (vehicleStatus.immobilizerStatus) {
                    VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_POSSIBLE -> {
                        emitter.onNext(Result.error(ErrorCode.UNABLE_TO_DISABLE_ENGINE))
                        emitter.onCompleted()
                    }
                    VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE -> {
                        emitter.onNext(Result.success(true))
                        emitter.onCompleted()
                    }
                    else -> LiberkeeKeyService.RxTacs.emitError(emitter, ErrorCode.UNABLE_TO_DISABLE_ENGINE, vehicleStatus.immobilizerStatus)
                }
            }
        })
        // Passing true asks for the immobilizer to be active, which is why
        // VEHICLE_START_IMPOSSIBLE counts as success above.
        sdk.vehicleAccess().controlImmobilizer(true)
    }
}
