/*
 * Wraps the single banking account that the screen's script sends as JSON.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method

import com.obreto.carsharefx.payment.model.BankingAccount

data class AddBankingAccountDto(val bankingAccount: BankingAccount)
