/*
 * Holds an immutable snapshot of the in-app sign-up data. Every field has a default, so an empty
 * state can be built first and then changed step by step with copy.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import com.obreto.carsharefx.countries.model.Country
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.user.model.User

/**
 * The nullable sections stay null until their step supplies a value, while personalData starts as
 * a default User.
 */
data class InAppSignUpViewState(
        val setupAndConsent: SetupAndConsent? = null,
        val personalData: User = User(),
        val paymentMethod: UnpersistedPaymentMethod? = null,
        val driversLicense: DriversLicense? = null,
        val countries: Map<String, Country> = emptyMap(),
        val validationRules: Map<String, Any> = emptyMap(),
        val termsAndConditionsVersion: String = "",
        val creditCardService: CreditCardService? = null,
        val vehiclePoolsEnabled: Boolean = false,
        val providerName: String? = null
) : ViewState()
