/*
 * SDK callback that forwards only vehicle status updates to the given lambda and drops device
 * status updates along with their error messages.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface

class UpdateVehicleStatusCallback(
  private val onVehicleStatus: (TacsInterface.VehicleStatus) -> Unit
) : TacsInterface.Callback {
  override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
    onVehicleStatus(vehicleStatus)
  }

  override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
    // ignore
  }
}
