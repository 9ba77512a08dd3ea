/*
 * Reports which optional sign-up steps are enabled, with nullable success flags.
 */
package com.obreto.carsharefx.user.service

data class SignUpResponse(
    val driversLicenseVerificationEnabled: Boolean,
    val driversLicenseVerificationSuccess: Boolean?,
    val vehiclePoolsEnabled: Boolean,
    val addVehiclePoolSuccess: Boolean?
)
