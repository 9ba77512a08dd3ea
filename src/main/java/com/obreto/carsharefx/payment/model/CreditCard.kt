/*
 * Describes a stored card: the provider and expiry are required, and every processor-specific
 * field defaults to null.
 */
package com.obreto.carsharefx.payment.model

import java.io.Serializable

data class CreditCard(
    val provider: String,
    val expiration: Expiration,

    // Stripe specific stuff:
    val owner: String? = null,
    val numberLastDigits: String? = null,
    val service: PaymentServiceType? = null,
    val referenceId: String? = null,
    /** Stripe specific */
    val paymentMethodId: String? = null,
    /** Stripe specific */
    val setupIntentId: String? = null
) : Serializable {
    /**
     * Month and year are kept as strings, so nothing here checks their range or format.
     */
    data class Expiration(
        val month: String,
        val year: String,
    ) : Serializable
}
