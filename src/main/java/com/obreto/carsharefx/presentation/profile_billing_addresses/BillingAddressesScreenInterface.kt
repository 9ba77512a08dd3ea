/*
 * Web interface calls for adding a billing address and deleting one given a string.
 */
package com.obreto.carsharefx.presentation.profile_billing_addresses

import com.obreto.carsharefx.presentation.core.WebInterface

interface BillingAddressesScreenInterface : WebInterface {
    fun addBillingAddress()

    fun deleteBillingAddress(data: String)
}
