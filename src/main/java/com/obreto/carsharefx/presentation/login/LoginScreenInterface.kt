/*
 * Web-facing login screen calls: sign up, recover password, and log in from credentials JSON.
 */
package com.obreto.carsharefx.presentation.login

import com.obreto.carsharefx.presentation.core.WebInterface

interface LoginScreenInterface : WebInterface {

    fun signUp(data: String)

    fun recoverPassword()

    fun login(credentialsJson: String)

}
