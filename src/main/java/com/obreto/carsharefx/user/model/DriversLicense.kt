/*
 * Driver's license data. The field is named class in backticks because it is a Kotlin keyword.
 */
package com.obreto.carsharefx.user.model

import java.util.Date

data class DriversLicense(
    val number: String,
    val issueDate: Date,
    val issuer: String,
    val `class`: String,
)
