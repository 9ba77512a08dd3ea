/*
 * Names the entries of a key-service metadata map and reads their string values through typed
 * helpers.
 */
package com.obreto.carsharefx.key.model

enum class KeyServiceMetadata(val asString: String) {
    ACCESS_DEVICE("otaKeysAccessDevice"),
    SESSION_TOKEN("sessionToken"),
    ACCESS_DEVICE_TOKEN("accessDeviceToken");

    companion object {
        /**
         * Returns null when the entry is absent or holds a non-String value, because the safe cast
         * never throws.
         */
        fun accessDevice(metaData: Map<KeyServiceMetadata, Any>): String? {
            return metaData[ACCESS_DEVICE] as? String
        }

        fun sessionToken(metaData: Map<KeyServiceMetadata, Any>): String? {
            return metaData[SESSION_TOKEN] as? String
        }
    }
}
