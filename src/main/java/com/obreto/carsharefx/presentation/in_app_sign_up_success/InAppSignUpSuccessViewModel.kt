/*
 * Immutable render data telling the success screen whether licence verification is available.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success

import com.obreto.carsharefx.presentation.core.ViewModel

data class InAppSignUpSuccessViewModel(
        val driversLicenseVerificationAvailable: Boolean
): ViewModel
