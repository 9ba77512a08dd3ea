package com.obreto.carsharefx.user.model

/**
 * Representation of data that is relevant for a user profile.
 */
data class User(
    val salutation: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val dateOfBirth: String? = null,
    val mobilePhoneNumber: String? = null,
    val address: Address? = null,
    val driversLicense: DriversLicense? = null,
    val termsAndConditionsUpToDate: Boolean? = null,
    val vehiclePools: List<String>? = null,
)
