/*
 * Immutable login screen state, used directly as its view model: prefilled email and password plus
 * optional image paths.
 */
package com.obreto.carsharefx.presentation.login

import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.presentation.core.ViewState

data class LoginViewState(
    val email: String,
    val password: String,
    val backgroundImage: String?,
    val brandLogoImage: String?
) : ViewState(), ViewModel
