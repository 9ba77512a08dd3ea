/*
 * Contract that the login presenter drives: streams of submitted credentials and of sign-up or
 * reset clicks, plus calls to start sign-up, show a hint, ask for an email or terms consent, and
 * confirm a reset.
 */
package com.obreto.carsharefx.presentation.login

import com.obreto.carsharefx.authentication.model.LoginCredentials
import com.obreto.carsharefx.presentation.core.ObservableView

import rx.Observable
import rx.Single

interface LoginView: ObservableView<LoginViewState> {
    fun credentials(): Observable<LoginCredentials>
    fun signUpClicks(): Observable<Boolean>
    fun startSignUp()
    fun showSignUpHint(hint: String)
    fun resetPasswordClicks(): Observable<Boolean>
    fun requestEmail(preFilledEmail: String?): Observable<String>
    fun onResetPasswordSuccess()
    fun requestTermsAndConditionsConsent(): Single<Boolean>
}
