/*
 * Wraps a function as a TacsInterface.Callback: vehicle status updates are passed straight to it,
 * and Bluetooth device updates are ignored.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface

internal class KeyholderStatusTacsCallback(private val updateVehicleStatus: (TacsInterface.VehicleStatus) -> Unit) : TacsInterface.Callback {
    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) = updateVehicleStatus.invoke(vehicleStatus)

    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Swallow me bby.
    }
}
