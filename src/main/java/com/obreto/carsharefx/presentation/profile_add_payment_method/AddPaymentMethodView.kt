/*
 * Contract between the add-payment-method screen and its presenter: two streams carry created
 * payment methods and Boolean card events outward, and two commands start card entry or report
 * creation.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method

import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.presentation.core.ObservableView
import rx.Observable

interface AddPaymentMethodView : ObservableView<AddPaymentMethodViewModel> {
    fun getCreatedPaymentMethodStream(): Observable<UnpersistedPaymentMethod>
    fun getCreditCardAdditionStream(): Observable<Boolean>

    fun startCreditCardAdditionProcess(creditCardService: CreditCardService)
    fun onPaymentMethodCreated()
}
