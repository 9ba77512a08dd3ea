/*
 * Declares the booking screen's actions, each a command taking no arguments, on top of the shared
 * web interface contract.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.presentation.core.WebInterface

interface BookingScreenInterface : WebInterface {
    fun unlockVehicle()

    fun lockVehicle()

    fun cancelBooking()

    fun navigateToStation()

    fun reportDamages()

    fun selectDateTime()

    fun checkOutVehicle()

    fun checkInVehicle()
}
