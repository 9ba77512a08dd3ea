/*
 * View contract that renders success view models and can open the email inbox.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success

import com.obreto.carsharefx.presentation.core.ObservableView

interface InAppSignUpSuccessView : ObservableView<InAppSignUpSuccessViewModel> {
    fun openInbox()
}
