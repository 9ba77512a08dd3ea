/*
 * Carries a single enabled switch for driver's license verification settings.
 */
package com.obreto.carsharefx.config

data class DriversLicenseVerificationConfig(
	val enabled: Boolean) {

}
