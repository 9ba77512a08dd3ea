package com.obreto.carsharefx.presentation.cancel_success

import com.obreto.carsharefx.presentation.core.WebInterface

/**
 * CancelSuccessScreenInterface.kt
 *
 * Methods that will be called from javascript code on the cancel success screen.
 */
interface CancelSuccessScreenInterface : WebInterface {
    /**
     * The page's JavaScript calls these by name, so renaming breaks it.
     */
    fun bookingOverview()
    fun vehicleList()
}
