/*
 * Separates card payments from direct debit, matching the two optional detail fields of
 * PaymentMethod.
 */
package com.obreto.carsharefx.payment.model

enum class PaymentMethodType {
    CREDIT_CARD,
    DIRECT_DEBIT
}
