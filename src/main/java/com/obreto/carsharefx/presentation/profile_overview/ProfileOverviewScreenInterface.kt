/*
 * Declares the calls the profile overview web page can make into native code: navigation actions,
 * two calls carrying a serialized payload string, and logout.
 */
package com.obreto.carsharefx.presentation.profile_overview

import com.obreto.carsharefx.presentation.core.WebInterface

interface ProfileOverviewScreenInterface : WebInterface {

    fun editUserProfile()

    fun showBillingAddresses()

    fun showDriversLicense()

    fun showPaymentMethods()

    fun addVehiclePool(data: String)

    fun redeemVoucher(data: String)

    fun logout()

}
