/*
 * Immutable data pushed to the view, holding the banking account and its validation rules.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method

import com.obreto.carsharefx.payment.model.BankingAccount
import com.obreto.carsharefx.presentation.core.ViewModel

data class AddPaymentMethodViewModel(
        val bankingAccount: BankingAccount,
        val validationRules: Map<String, Any>
) : ViewModel
