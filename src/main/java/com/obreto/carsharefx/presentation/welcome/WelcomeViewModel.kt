/*
 * Pairs the welcome screen configuration with provider data for WelcomeFragment's renderData.
 */
package com.obreto.carsharefx.presentation.welcome

import com.obreto.carsharefx.presentation.core.ViewModel

data class WelcomeViewModel(
        val configuration: WelcomeScreenConfiguration,
        val provider: Provider
) : ViewModel
