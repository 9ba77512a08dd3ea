/*
 * Holds the combined view model for all sign-up screens, plus extension functions that build each
 * screen's model from InAppSignUpViewState. Most builders substitute defaults for missing state,
 * such as empty strings, false flags or empty objects. Every screen model receives the same
 * validationRules, and the setup screen also gets the vehicle pool flag and provider name.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.payment.model.BankingAccount
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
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

/**
 * Each field falls back on its own, so a missing setupAndConsent yields blank credentials,
 * unconfirmed consents and default advertising consents.
 */
fun InAppSignUpViewState.toSetupAndConsentViewModel() = SetupAndConsentViewModel(
        email = setupAndConsent?.email ?: "",
        password = setupAndConsent?.password ?: "",
        vehiclePoolCode = setupAndConsent?.vehiclePoolCode ?: "",
        privacyPolicyConfirmed = setupAndConsent?.privacyPolicyConfirmed ?: false,
        termsAndConditionsConfirmed = setupAndConsent?.termsAndConditionsConfirmed ?: false,
        advertisingConsents = setupAndConsent?.advertisingConsents ?: SetupAndConsent.AdvertisingConsents(),
        validationRules = validationRules,
        configuration = SetupAndConsentViewModel.Configuration(
                vehiclePoolsEnabled = vehiclePoolsEnabled,
                providerName = providerName
        )
)

fun InAppSignUpViewState.toPersonalDataViewModel() = PersonalDataViewModel(
        user = personalData,
        countries = countries,
        validationRules = validationRules
)

/**
 * Prefills the account holder from the user's name. First name X with a null last name gives "X",
 * both present give "X Y", and both null give an empty string.
 */
fun InAppSignUpViewState.toPaymentMethodViewModel(): PaymentMethodViewModel {
    var paymentMethodViewModel = PaymentMethodViewModel(
            bankingAccount = BankingAccount(mutableListOf(personalData.firstName, personalData.lastName).filterNotNull().joinToString(" "), "", false),
            validationRules = validationRules
    )
    // When paymentMethod or its type is null, or the type is any other value, the prefilled
    // account stays. Direct debit replaces the whole banking account with the stored one, even if
    // that is null. A credit card is added alongside the prefilled account.
    when (paymentMethod?.type) {
        PaymentMethodType.DIRECT_DEBIT -> paymentMethodViewModel = paymentMethodViewModel.copy(bankingAccount = paymentMethod?.bankingAccount)
        PaymentMethodType.CREDIT_CARD -> paymentMethodViewModel = paymentMethodViewModel.copy(creditCard = paymentMethod?.creditCard)
    }
    return paymentMethodViewModel
}

/**
 * A missing license becomes one with three empty fields.
 */
fun InAppSignUpViewState.toDriversLicenseViewModel() = DriversLicenseViewModel(
        driversLicense = driversLicense ?: DriversLicense("", "", ""),
        validationRules = validationRules
)
