/*
 * Declares the two callbacks that the welcome page's JavaScript invokes on WelcomeFragment.
 */
package com.obreto.carsharefx.presentation.welcome

import com.obreto.carsharefx.presentation.core.WebInterface

interface WelcomeScreenInterface : WebInterface {
    fun welcomeBackgroundClicked()
    fun validateProviderCode(json: String)
}
