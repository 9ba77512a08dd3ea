package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface

/**
 * Ignore device status updates from the TACS callback
 */
object IgnoreDeviceStatus : (TacsInterface.BluetoothDeviceStatus, String?) -> Unit {
  /**
   * The error message is dropped along with the status, null or not.
   */
  override fun invoke(
    status: TacsInterface.BluetoothDeviceStatus,
    errorMessage: String?
  ) = Unit
}
