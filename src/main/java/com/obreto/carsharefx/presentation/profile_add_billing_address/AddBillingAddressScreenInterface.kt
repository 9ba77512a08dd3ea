/*
 * Declares the one callback the page calls with serialized address data.
 */
package com.obreto.carsharefx.presentation.profile_add_billing_address

import com.obreto.carsharefx.presentation.core.WebInterface

interface AddBillingAddressScreenInterface : WebInterface {
    fun saveBillingAddress(data: String)
}
