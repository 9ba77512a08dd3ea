/*
 * Holds a fetched key from one of two issuers. Typed accessors let callers read it without
 * checking the subtype themselves.
 */
package com.obreto.carsharefx.key.model

import java.io.Serializable

sealed class KeyResult : Serializable {
    data class OtaKeys(val key: OtaKeysKey) : KeyResult()
    data class Liberkee(val keyBundle: TacsKeyBundle) : KeyResult()

    fun issuer(): KeyIssuer {
        return when (this) {
            is Liberkee -> KeyIssuer.LIBERKEE
            is OtaKeys -> KeyIssuer.OTA_KEYS
        }
    }

    fun otaKey(): OtaKeysKey? {
        return (this as? OtaKeys)?.key
    }

    fun tacsKeyBundle(): TacsKeyBundle? {
        return (this as? Liberkee)?.keyBundle
    }

    /**
     * Only Liberkee bundles carry key-holder status, so OTA keys always answer false.
     */
    fun keyHolder(): Boolean {
        return when (this) {
            is Liberkee -> this.keyBundle.keyholder
            is OtaKeys -> false
        }
    }
}
