/*
 * Carries a list of BillingAddress entries under the billingAddresses field.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.user.model.BillingAddress

data class BillingAddressesResponse(
    val billingAddresses: List<BillingAddress>
)
