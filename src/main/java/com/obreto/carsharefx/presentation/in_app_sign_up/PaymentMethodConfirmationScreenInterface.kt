/*
 * Names the two actions the confirmation page can call on the app.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.presentation.core.WebInterface

interface PaymentMethodConfirmationScreenInterface : WebInterface {
    fun confirmPaymentMethod()
    fun changePaymentMethod()
}
