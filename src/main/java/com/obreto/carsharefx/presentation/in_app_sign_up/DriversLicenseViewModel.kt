/*
 * Pairs the license to show with the shared validation rules.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

data class DriversLicenseViewModel(val driversLicense: DriversLicense,
                                   val validationRules: Map<String, Any>)
