/*
 * Translates SDK Bluetooth states into the app's vehicle connection statuses, as a plain function
 * object usable wherever a (BluetoothState) -> VehicleConnectionStatus is expected.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus
import com.otakeys.sdk.service.ble.enumerator.BluetoothState

internal object BluetoothStateMapper : (BluetoothState) -> VehicleConnectionStatus {
    override fun invoke(state: BluetoothState) = when (state) {
        BluetoothState.SCANNING -> VehicleConnectionStatus.SCANNING
        BluetoothState.CONNECTING -> VehicleConnectionStatus.CONNECTING
        BluetoothState.CONNECTED -> VehicleConnectionStatus.CONNECTED
        // DISCONNECTING keeps its own status, and every SDK state not named here falls through to
        // DISCONNECTED.
        BluetoothState.DISCONNECTING -> VehicleConnectionStatus.DISCONNECTING
        else -> VehicleConnectionStatus.DISCONNECTED
    }
}
