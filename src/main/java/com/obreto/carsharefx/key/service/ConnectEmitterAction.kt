/*
 * Turns one TACS connect attempt into a single Result<Boolean> on an Rx emitter. call first
 * registers a callback through the supplied register function, then starts searchAndConnect. Each
 * vehicle status update is checked, and the first failing or connected status emits one result and
 * completes.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import rx.Emitter
import rx.functions.Action1

class ConnectEmitterAction(private val register: (TacsInterface.Callback) -> Unit, private val sdk: TacsInterface) :
        Action1<Emitter<Result<Boolean>>> {
    override fun call(emitter: Emitter<Result<Boolean>>) {
        // Groups connection statuses into app error codes. A lost Bluetooth interface gives
        // BLUETOOTH_OFF, security and lease problems give INVALID_KEY, and link, remote and final
        // connect failures give DEVICE_NOT_FOUND. Every other status, including non-error ones,
        // gives UNKNOWN.
        val errorMapper: (TacsInterface.ConnectionStatus) -> ErrorCode = { connectionStatus ->
            val errorCode: ErrorCode
            when (connectionStatus) {
                TacsInterface.ConnectionStatus.BT_INTERFACE_GONE ->
                    errorCode = ErrorCode.BLUETOOTH_OFF
                TacsInterface.ConnectionStatus.SECURITY_ERROR, TacsInterface.ConnectionStatus.LEASE_DATA_ERROR, TacsInterface.ConnectionStatus.LEASE_EXPIRED ->
                    errorCode = ErrorCode.INVALID_KEY
                TacsInterface.ConnectionStatus.LINK_LAYER_ERROR, TacsInterface.ConnectionStatus.REMOTE_CLOSE, TacsInterface.ConnectionStatus.REMOTE_ERROR, TacsInterface.ConnectionStatus.REMOTE_GONE, TacsInterface.ConnectionStatus.AUTO_RECONNECT_FAIL, TacsInterface.ConnectionStatus.UNAVAILABLE, TacsInterface.ConnectionStatus.CONNECT_FINAL_FAIL ->
                    errorCode = ErrorCode.DEVICE_NOT_FOUND
                else -> errorCode = ErrorCode.UNKNOWN
            }
            errorCode
        }

        // Registering before searchAndConnect means the callback is already in place when the SDK
        // starts reporting.
        register.invoke(object : TacsInterface.Callback {
            override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
                // Device status changes are not used here.
            }

            override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
                val errorCode = errorMapper.invoke(vehicleStatus.connectionStatus)
                // A status fails if it is flagged isError or maps to DEVICE_NOT_FOUND, so
                // REMOTE_GONE ends with DEVICE_NOT_FOUND even when isError is false. Statuses that
                // neither fail nor connect emit nothing.
                if (vehicleStatus.connectionStatus.isError || errorCode == ErrorCode.DEVICE_NOT_FOUND) {
                    emitter.onNext(Result.error(errorCode))
                    emitter.onCompleted()
                } else if (vehicleStatus.connectionStatus.isConnected) {
                    emitter.onNext(Result.success(true))
                    emitter.onCompleted()
                }
            }
        })
        sdk.searchAndConnect()
    }
}
