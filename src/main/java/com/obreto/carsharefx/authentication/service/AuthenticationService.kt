/*
 * Declares the authentication operations: login, logout, sign-up, password reset and remote
 * logout. Most return RxJava Observables that wrap outcomes in Result, while signUp reports
 * through a Callback instead.
 */
package com.obreto.carsharefx.authentication.service

import com.obreto.carsharefx.authentication.model.LoginCredentials
import com.obreto.carsharefx.authentication.model.Session
import com.obreto.carsharefx.authentication.model.SignUpData
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.service.Callback
import com.obreto.carsharefx.user.model.UserProfile
import rx.Observable

interface AuthenticationService {
    /**
     * Takes and returns the same Result type T, so it can sit inside any Result-producing chain.
     */
    fun <T> notifyLoginState(result: Result<T>): Observable<Result<T>>
    fun login(credentials: LoginCredentials): Observable<Result<Pair<Session, UserProfile>>>
    fun logout()

    fun signUp(signUpData: SignUpData, callback: Callback<Void>)

    fun resetPassword(email: String): Observable<Result<Void>>

    fun requestLogout(userToken : String, metadata : Map<String, String>): Observable<Void>
}
