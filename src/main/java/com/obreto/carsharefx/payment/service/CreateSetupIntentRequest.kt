/*
 * JSON body for the setup-intent POST, holding a single payment method id.
 */
package com.obreto.carsharefx.payment.service

data class CreateSetupIntentRequest(
    val paymentMethodId: String
)
