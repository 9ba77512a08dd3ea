/*
 * Payment-methods screen state, empty until loaded, which also serves as its own view model.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods

import com.obreto.carsharefx.payment.model.PaymentMethod
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.presentation.core.ViewState

data class PaymentMethodsViewState(val paymentMethods: List<PaymentMethod> = listOf()) : ViewState(), ViewModel
