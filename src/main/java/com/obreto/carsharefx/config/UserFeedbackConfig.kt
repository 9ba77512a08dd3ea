/*
 * Holds one enabled flag, compared and copied by value as a data class.
 */
package com.obreto.carsharefx.config

data class UserFeedbackConfig(
        val enabled: Boolean
)
