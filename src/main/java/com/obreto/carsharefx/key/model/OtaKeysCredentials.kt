/*
 * Pairs an access device with a session token as one serializable value.
 */
package com.obreto.carsharefx.key.model

import java.io.Serializable

data class OtaKeysCredentials(
    val accessDevice: String,
    val sessionToken: String
) : Serializable
