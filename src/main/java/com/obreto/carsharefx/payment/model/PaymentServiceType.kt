/*
 * Names the payment processor; STRIPE is the only value.
 */
package com.obreto.carsharefx.payment.model

enum class PaymentServiceType {
    STRIPE
}
