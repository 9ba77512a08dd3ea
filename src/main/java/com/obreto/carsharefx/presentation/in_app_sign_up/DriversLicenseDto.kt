/*
 * Wraps a DriversLicense so the page payload can be deserialized.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

data class DriversLicenseDto(val driversLicense: DriversLicense)
