/*
 * Holds a single base URL string, kept exactly as given with no checks.
 */
package com.obreto.carsharefx.config

data class WebConfig(
        val baseUrl: String
)
