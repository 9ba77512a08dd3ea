/*
 * Carries the account setup and consent choices that the setup-and-consent screen submits.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

data class SetupAndConsent(val email: String,
                           val password: String,
                           val vehiclePoolCode: String,
                           val privacyPolicyConfirmed: Boolean,
                           val termsAndConditionsConfirmed: Boolean,
                           val advertisingConsents: AdvertisingConsents = AdvertisingConsents()) {

    /**
     * Both permissions default to false, so leaving out this argument grants neither permission.
     */
    data class AdvertisingConsents(val permitDisclosure: Boolean = false, val permitContacting: Boolean = false)
}
