package com.obreto.carsharefx.presentation.checkin_success

import com.obreto.carsharefx.presentation.core.WebInterface

/**
 * Called from the web page; each data argument may be null.
 */
interface CheckInSuccessScreenInterface : WebInterface {

    /**
     * Sends the rating.
     */
    fun sendRating(data: String?)

    /**
     * Sets vehicle rating.
     */
    fun setVehicleRating(data: String?)

    /**
     * Sets app rating.
     */
    fun setAppRating(data: String?)

    /**
     * Opens booking overview.
     */
    fun bookingOverview()

    /**
     * Opens vehicle list.
     */
    fun vehicleList()
}
