/*
 * Holds the email and two consent flags submitted at sign-up.
 */
package com.obreto.carsharefx.authentication.model

data class SignUpData(
        val email: String,
        val termsAndConditionsConfirmed: Boolean,
        val schufaConfirmed: Boolean
)
