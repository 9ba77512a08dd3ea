/*
 * Holds whether sign-up is enabled, plus an optional hint that may be null.
 */
package com.obreto.carsharefx.config

data class SignUpConfig(
        val enabled: Boolean,
        val hint: String?
)
