/*
 * Methods the booking offer page's JavaScript calls; redeemVoucher takes a JSON string.
 */
package com.obreto.carsharefx.presentation.booking_offer

import com.obreto.carsharefx.presentation.core.WebInterface

interface BookingOfferScreenInterface : WebInterface {

    fun selectDateTime()

    fun navigateToStation()

    fun bookVehicle()

    fun redeemVoucher(json: String)
}
