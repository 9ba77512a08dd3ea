/*
 * Names the actions the add-payment-method page can call, with banking data passed as a string.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.presentation.core.WebInterface

interface PaymentMethodScreenInterface : WebInterface {
    fun addBankingAccount(data: String)
    fun addCreditCard()
    fun didSelectCreditCard()
    fun didSelectBankingAccount()
}
