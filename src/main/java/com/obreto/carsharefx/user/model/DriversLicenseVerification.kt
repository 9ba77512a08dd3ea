/*
 * Driver's license verification link, Serializable together with its nested Android link so both
 * can be passed as a whole.
 */
package com.obreto.carsharefx.user.model

import java.io.Serializable

data class DriversLicenseVerification(
    val url: String,
    val android: AndroidLink?,
) : Serializable {
    data class AndroidLink(
        val url: String?,
        val packageName: String?,
    ) : Serializable
}
