/*
 * Identifies a stored method by id; its type does not force which detail field is set.
 */
package com.obreto.carsharefx.payment.model

data class PaymentMethod(
    val id: String,
    val type: PaymentMethodType,
    val creditCard: CreditCard? = null,
    val bankingAccount: BankingAccount? = null,
)
