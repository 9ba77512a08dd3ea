/*
 * Holds one boolean map setting, compared and copied by value as a data class.
 */
package com.obreto.carsharefx.config

data class MapConfig(
        val ignoreUserLocation: Boolean
)
