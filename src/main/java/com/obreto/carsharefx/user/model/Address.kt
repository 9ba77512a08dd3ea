/*
 * Postal address where every part is optional and defaults to null.
 */
package com.obreto.carsharefx.user.model

data class Address(
    val street: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
)
