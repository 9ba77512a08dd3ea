/*
 * Holds the payment data for a sign-up screen: an optional bank account, an optional card, and
 * validation rules.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.payment.model.BankingAccount
import com.obreto.carsharefx.payment.model.CreditCard

data class PaymentMethodViewModel(val bankingAccount: BankingAccount? = null,
                                  val creditCard: CreditCard? = null,
                                  val validationRules: Map<String, Any>)
