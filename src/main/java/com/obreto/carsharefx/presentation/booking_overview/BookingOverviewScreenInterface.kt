/*
 * Extends the web bridge with a callback receiving a booking selection string.
 */
package com.obreto.carsharefx.presentation.booking_overview

import com.obreto.carsharefx.presentation.core.WebInterface

interface BookingOverviewScreenInterface : WebInterface {

    fun selectBooking(data: String)
}
