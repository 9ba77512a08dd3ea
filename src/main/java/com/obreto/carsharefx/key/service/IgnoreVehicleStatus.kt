package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsInterface

/**
 * Ignore vehicle status updates from the TACS callback
 */
object IgnoreVehicleStatus : (TacsInterface.VehicleStatus) -> Unit {
  /**
   * Returns Unit with no side effects, so every status is dropped.
   */
  override fun invoke(status: TacsInterface.VehicleStatus) = Unit
}
