/*
 * Carries one BillingAddress, which has an id, under the billingAddress field.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.user.model.BillingAddress

data class BillingAddressResponse(
    val billingAddress: BillingAddress
)
