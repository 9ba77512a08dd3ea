/*
 * Holds a single flag that switches billing addresses on or off.
 */
package com.obreto.carsharefx.config

data class BillingAddressesConfig(
    val enabled: Boolean
)
