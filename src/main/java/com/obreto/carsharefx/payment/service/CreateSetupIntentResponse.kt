/*
 * Setup-intent reply from the backend, in which clientSecret may be null.
 */
package com.obreto.carsharefx.payment.service

data class CreateSetupIntentResponse(
    val clientSecret: String?,
    val requiresAuthentication: Boolean
)
