/*
 * Carries the chosen payment service and its Stripe settings, any of which may be null.
 */
package com.obreto.carsharefx.payment.model

data class PaymentConfig(
    val service: PaymentServiceType?,
    val stripeApiKey: String?,
    val stripeConnectedAccountId: String?
)
