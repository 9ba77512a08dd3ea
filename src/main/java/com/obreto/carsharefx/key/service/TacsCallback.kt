/*
 * Adapts the SDK's Callback interface to two plain functions, handing each vehicle or device
 * status update on unchanged; the Ignore objects can serve as these functions.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface

class TacsCallback(
  private val onVehicleStatus: (TacsInterface.VehicleStatus) -> Unit,
  private val onDeviceStatus: (TacsInterface.BluetoothDeviceStatus, String?) -> Unit
) : TacsInterface.Callback {
  override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
    onVehicleStatus(vehicleStatus)
  }

  override fun updateDeviceStatus(
    deviceStatus: TacsInterface.BluetoothDeviceStatus,
    errorMessage: String?
  ) {
    // errorMessage may be null and is passed on as it is.
    onDeviceStatus(deviceStatus, errorMessage)
  }
}
