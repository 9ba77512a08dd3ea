/*
 * Screen configuration holding a single flag for whether vehicle pools are enabled.
 */
package com.obreto.carsharefx.presentation.profile_overview

data class Configuration(val vehiclePoolsEnabled: Boolean)
