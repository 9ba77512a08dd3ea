/*
 * Stored billing address. The id tells it apart from UnpersistedBillingAddress.
 */
package com.obreto.carsharefx.user.model

data class BillingAddress(
    val id: String,
    val firstName: String,
    val lastName: String,
    val company: String? = null,
    val address: Address,
)
