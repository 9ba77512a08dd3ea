/*
 * Page-to-app callback that hands over the entered license as a string.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.presentation.core.WebInterface

interface DriversLicenseScreenInterface : WebInterface {

    fun saveDriversLicense(data: String)
}
