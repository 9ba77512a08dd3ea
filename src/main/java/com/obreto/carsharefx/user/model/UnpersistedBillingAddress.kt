/*
 * Billing address before it gets an id, with the same fields as BillingAddress otherwise.
 */
package com.obreto.carsharefx.user.model

data class UnpersistedBillingAddress(
    val firstName: String,
    val lastName: String,
    val company: String? = null,
    val address: Address,
)
