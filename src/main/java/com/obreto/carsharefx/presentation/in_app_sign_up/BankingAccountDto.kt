/*
 * Wraps a BankingAccount in a single named field for serialization.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.payment.model.BankingAccount

data class BankingAccountDto(val bankingAccount: BankingAccount)
