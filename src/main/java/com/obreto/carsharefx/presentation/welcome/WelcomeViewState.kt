/*
 * Carries the same configuration and provider fields as WelcomeViewModel, as a ViewState subclass.
 */
package com.obreto.carsharefx.presentation.welcome

import com.obreto.carsharefx.presentation.core.ViewState

data class WelcomeViewState(
        val configuration: WelcomeScreenConfiguration,
        val provider: Provider
) : ViewState()
