/*
 * Screen state whose defaults allow a first render: a banking account built from two empty strings
 * and false, no rules, and no card service.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method

import com.obreto.carsharefx.payment.model.BankingAccount
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.presentation.core.ViewState

data class AddPaymentMethodViewState(
        val bankingAccount: BankingAccount = BankingAccount("", "", false),
        val validationRules: Map<String, Any> = mapOf(),
        val creditCardService: CreditCardService? = null) : ViewState()
