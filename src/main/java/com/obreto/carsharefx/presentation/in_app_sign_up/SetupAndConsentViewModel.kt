/*
 * Immutable data for the sign-up setup and consent form: credentials, pool code, consent flags,
 * validation rules and the screen's configuration.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

data class SetupAndConsentViewModel(
        val email: String,
        val password: String,
        val vehiclePoolCode: String,
        val privacyPolicyConfirmed: Boolean,
        val termsAndConditionsConfirmed: Boolean,
        val advertisingConsents: SetupAndConsent.AdvertisingConsents,
        val validationRules: Map<String, Any>,
        val configuration: Configuration
) {

    /**
     * Screen options; providerName is nullable, so readers must handle it being absent.
     */
    data class Configuration(
            val vehiclePoolsEnabled: Boolean,
            val providerName: String?
    )
}
