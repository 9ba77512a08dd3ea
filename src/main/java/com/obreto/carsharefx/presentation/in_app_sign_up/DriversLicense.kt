/*
 * A driver's license as three plain string fields, dates included.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

data class DriversLicense(val issuer: String, val issueDate: String, val number: String)
