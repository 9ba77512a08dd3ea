/*
 * Defines the sign-up view contract as pairs of input streams and result callbacks. User input for
 * each step arrives on an Observable, and the answer comes back through the matching on or show
 * method. The streams cover setup and consent, personal data, payment method confirmation, credit
 * card assistant invocation, payment method entry and the driver's license.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.user.model.User

import rx.Observable

/**
 * The view which exposes the getter for the observable user input streams and setters for the
 * outputs of the sign up screen.
 */
interface InAppSignUpView : ObservableView<InAppSignUpViewModel> {

    fun setupAndConsentStream(): Observable<SetupAndConsent>

    fun onSetupAndConsentCheckSuccessfully()

    fun personalDataStream(): Observable<User>

    fun onPersonalDataSubmitted(paymentMethodViewModel: PaymentMethodViewModel)

    fun paymentMethodConfirmationStream(): Observable<Boolean>

    fun creditCardAssistantInvocationStream(): Observable<Boolean>

    fun showCreditCardAssistant(creditCardService: CreditCardService)

    fun paymentMethodStream(): Observable<UnpersistedPaymentMethod>

    fun onPaymentMethodSaved(type: PaymentMethodType)

    fun onPaymentMethodConfirmed()

    fun driversLicenseStream(): Observable<DriversLicense>

    fun onSignUpSuccess(driversLicenseVerificationEnabled: Boolean)
}
