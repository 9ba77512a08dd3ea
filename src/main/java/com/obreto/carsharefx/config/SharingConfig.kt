/*
 * Stores image strings by model key and offers a copy keyed in lowercase.
 */
package com.obreto.carsharefx.config

data class SharingConfig(var modelImages: Map<String, String>) {
    /**
     * Keys that match after lowercasing collapse into one entry, and mapKeys keeps the value of
     * the last one.
     */
    fun normalizedModelImages() = modelImages.mapKeys { it.key.toLowerCase() }
}
