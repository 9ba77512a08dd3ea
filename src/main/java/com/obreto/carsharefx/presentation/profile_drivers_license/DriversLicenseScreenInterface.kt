/*
 * Extends WebInterface with a single verifyDriversLicense call for this screen.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license

import com.obreto.carsharefx.presentation.core.WebInterface

interface DriversLicenseScreenInterface : WebInterface {
    fun verifyDriversLicense()
}
