/*
 * State held by the presenter for the success screen, limited to whether licence verification is
 * enabled.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success

import com.obreto.carsharefx.presentation.core.ViewState

data class InAppSignUpSuccessViewState(
        val driversLicenseVerificationEnabled: Boolean
): ViewState()
