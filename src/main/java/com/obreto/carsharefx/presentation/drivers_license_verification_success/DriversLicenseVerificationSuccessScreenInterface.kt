package com.obreto.carsharefx.presentation.drivers_license_verification_success

import com.obreto.carsharefx.presentation.core.WebInterface

/**
 * Interface for the WebView -> Android Activity callbacks.
 */
interface DriversLicenseVerificationSuccessScreenInterface : WebInterface {

    /**
     * Called by the page when the user closes the success screen.
     */
    fun closeDriversLicenseVerification()
}
