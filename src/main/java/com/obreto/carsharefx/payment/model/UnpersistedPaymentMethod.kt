/*
 * Has the same fields as PaymentMethod except the id, and is marked Serializable.
 */
package com.obreto.carsharefx.payment.model

import java.io.Serializable

data class UnpersistedPaymentMethod(
    val type: PaymentMethodType,
    val creditCard: CreditCard? = null,
    val bankingAccount: BankingAccount? = null,
) : Serializable
