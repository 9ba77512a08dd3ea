/*
 * Wraps a function as a TacsInterface.Callback: every vehicle status update reaches that function
 * unchanged, and device status updates are discarded without effect.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface

class EnableIgnitionVehicleStatusCallback(private val updateVehicleStatus: (TacsInterface.VehicleStatus) -> Unit) :
        TacsInterface.Callback {
    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
        updateVehicleStatus.invoke(vehicleStatus)
    }

    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        // Device status changes are not used here.
    }
}
