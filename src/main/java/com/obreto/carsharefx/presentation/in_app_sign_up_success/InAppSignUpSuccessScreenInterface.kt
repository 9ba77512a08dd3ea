/*
 * Callbacks the success page's JavaScript can call: go to login, or open the inbox.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success

import com.obreto.carsharefx.presentation.core.WebInterface

interface InAppSignUpSuccessScreenInterface: WebInterface {
    fun navigateToLogin()
    fun openInbox()
}
