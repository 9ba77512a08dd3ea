/*
 * Holds a vehicle pool code, a success flag and a success counter, all empty by default.
 */
package com.obreto.carsharefx.presentation.profile_overview

data class VehiclePoolInfo(
    val vehiclePoolCode: String = "",
    val addVehiclePoolSuccess: Boolean = false,
    val addVehiclePoolSuccessCount: Int = 0
)
