/*
 * Groups two boolean payment-method flags into one value-compared data holder.
 */
package com.obreto.carsharefx.config

data class PaymentMethodsConfig(
        val enabled: Boolean,
        val canStoreOnlyOneBankingAccount: Boolean,
)
