/*
 * Call the payment-methods web page makes to start adding a payment method.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods

import com.obreto.carsharefx.presentation.core.WebInterface

interface PaymentMethodsScreenInterface : WebInterface {
    fun addPaymentMethod()
}
