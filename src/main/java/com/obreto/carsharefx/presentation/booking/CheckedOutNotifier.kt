/*
 * Function object that forwards each CheckedOut state unchanged to the wrapped
 * CheckOutVehicleReturnNotifier.
 */
package com.obreto.carsharefx.presentation.booking

internal class CheckedOutNotifier(val requestVehicleReturnNotifications: CheckOutVehicleReturnNotifier) : (BookingViewState.CheckedOut) -> Unit {
  override fun invoke(it: BookingViewState.CheckedOut) {
    requestVehicleReturnNotifications.invoke(it)
  }
}
