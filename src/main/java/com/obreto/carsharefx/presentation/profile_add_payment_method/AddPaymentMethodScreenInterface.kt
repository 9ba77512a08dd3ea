/*
 * Declares the callbacks that the add-payment-method web page can invoke on the native side.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method

import com.obreto.carsharefx.presentation.core.WebInterface

interface AddPaymentMethodScreenInterface : WebInterface {
    fun addCreditCard()

    fun didSelectCreditCard()

    fun addBankingAccount(data: String)

    fun didSelectBankingAccount()
}
