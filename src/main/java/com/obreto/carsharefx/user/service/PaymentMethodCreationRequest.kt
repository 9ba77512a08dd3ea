/*
 * Wraps one UnpersistedPaymentMethod under paymentMethod as the body of a creation request.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod

data class PaymentMethodCreationRequest(
    val paymentMethod: UnpersistedPaymentMethod
)
