/*
 * Wraps one UnpersistedBillingAddress under the billingAddress field as a request body.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.user.model.UnpersistedBillingAddress

data class BillingAddressRequest(
    val billingAddress: UnpersistedBillingAddress
)
