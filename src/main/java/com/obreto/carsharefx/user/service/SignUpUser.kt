/*
 * Collects the data sent to sign a user up: login credentials, personal details, an address,
 * driver's licence, an unsaved payment method and consent choices.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.presentation.in_app_sign_up.DriversLicense
import com.obreto.carsharefx.presentation.in_app_sign_up.SetupAndConsent
import com.obreto.carsharefx.user.model.Address

/**
 * Only email, password, both confirmation flags, advertising consents and the terms version are
 * non-null; every other field may be null.
 */
data class SignUpUser(
    val email: String,
    val password: String,
    val vehiclePoolCode: String?,
    val salutation: String?,
    val firstName: String?,
    val lastName: String?,
    val dateOfBirth: String?,
    val mobilePhoneNumber: String?,
    val address: Address?,
    val driversLicense: DriversLicense?,
    val paymentMethod: UnpersistedPaymentMethod?,
    val privacyPolicyConfirmed: Boolean,
    val termsAndConditionsConfirmed: Boolean,
    val advertisingConsents: SetupAndConsent.AdvertisingConsents,
    val termsAndConditionsVersion: String
)
