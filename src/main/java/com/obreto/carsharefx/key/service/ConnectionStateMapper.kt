/*
 * Translates the SDK's connection status into the app's own vehicle connection status.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface
import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus

object ConnectionStateMapper : (TacsInterface.ConnectionStatus) -> VehicleConnectionStatus {
    /**
     * Four states keep their meaning, with SEARCHING reported as SCANNING; every other status,
     * including a disconnected one, falls through the else branch to DISCONNECTED.
     */
    override fun invoke(state: TacsInterface.ConnectionStatus) = when (state) {
        TacsInterface.ConnectionStatus.SEARCHING -> VehicleConnectionStatus.SCANNING
        TacsInterface.ConnectionStatus.CONNECTING -> VehicleConnectionStatus.CONNECTING
        TacsInterface.ConnectionStatus.CONNECTED -> VehicleConnectionStatus.CONNECTED
        TacsInterface.ConnectionStatus.DISCONNECTING -> VehicleConnectionStatus.DISCONNECTING
        else -> VehicleConnectionStatus.DISCONNECTED
    }
}
