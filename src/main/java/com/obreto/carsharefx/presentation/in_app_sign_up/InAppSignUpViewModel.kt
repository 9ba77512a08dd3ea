package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.presentation.core.ViewModel

/**
 * The ViewModel for the Sign Up screens.
 * It consists of the view models of all sign up screens.
 */
data class InAppSignUpViewModel(
        val setupAndConsentViewModel: SetupAndConsentViewModel,
        val personalDataViewModel: PersonalDataViewModel,
        val paymentMethodViewModel: PaymentMethodViewModel,
        val driversLicenseViewModel: DriversLicenseViewModel) : ViewModel
