/*
 * Flattens the in-app sign-up view state into one SignUpUser. Credentials, vehicle pool code and
 * consents come from setupAndConsent, and identity and address come from personalData. Driver's
 * license, payment method and terms version are copied as they are.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.presentation.in_app_sign_up.InAppSignUpViewState

// DTOs for network layer

fun InAppSignUpViewState.toSignUpUser(): SignUpUser {

    // The !! throws NullPointerException when setupAndConsent is null, so call this only after
    // that step holds data.
    val setupAndConsent = this.setupAndConsent!!

    return SignUpUser(
        email = setupAndConsent.email,
        password = setupAndConsent.password,
        vehiclePoolCode = setupAndConsent.vehiclePoolCode,
        salutation = this.personalData.salutation,
        firstName = this.personalData.firstName,
        lastName = this.personalData.lastName,
        dateOfBirth = personalData.dateOfBirth,
        mobilePhoneNumber = this.personalData.mobilePhoneNumber,
        address = this.personalData.address,
        driversLicense = this.driversLicense,
        paymentMethod = this.paymentMethod,
        privacyPolicyConfirmed = setupAndConsent.privacyPolicyConfirmed,
        termsAndConditionsConfirmed = setupAndConsent.termsAndConditionsConfirmed,
        advertisingConsents = setupAndConsent.advertisingConsents,
        termsAndConditionsVersion = this.termsAndConditionsVersion
    )
}
