/*
 * View contract for the payment-methods screen, bound to its view-state type.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods

import com.obreto.carsharefx.presentation.core.ObservableView

interface PaymentMethodsView : ObservableView<PaymentMethodsViewState>
