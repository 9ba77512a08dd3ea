/*
 * Names the two key providers, each tied to its issuer string.
 */
package com.obreto.carsharefx.key.model

import java.io.Serializable

enum class KeyIssuer(val issuer: String) : Serializable {
    OTA_KEYS("OTAKeys"),
    LIBERKEE("Huf");

    companion object {
        fun fromString(issuer: String?): KeyIssuer? {
            // Exact, case-sensitive match, so null or unknown strings yield null.
            return values().firstOrNull { it.issuer == issuer }
        }
    }
}
