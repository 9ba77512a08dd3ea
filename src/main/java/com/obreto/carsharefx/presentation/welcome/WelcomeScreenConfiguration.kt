/*
 * Holds an optional background image value for the welcome screen.
 */
package com.obreto.carsharefx.presentation.welcome

data class WelcomeScreenConfiguration(val backgroundImage: String?)
