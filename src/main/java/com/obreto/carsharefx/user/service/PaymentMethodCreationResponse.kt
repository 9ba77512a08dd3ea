/*
 * Carries the created PaymentMethod, which has an id, under the paymentMethod field.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.payment.model.PaymentMethod

data class PaymentMethodCreationResponse(
    val paymentMethod: PaymentMethod
)
