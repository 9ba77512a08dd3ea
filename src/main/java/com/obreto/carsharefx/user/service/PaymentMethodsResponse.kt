/*
 * Holds the list of payment methods as one response object.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.payment.model.PaymentMethod

data class PaymentMethodsResponse(
    val paymentMethods: List<PaymentMethod>
)
