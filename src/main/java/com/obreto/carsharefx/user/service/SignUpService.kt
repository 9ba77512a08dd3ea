/*
 * Declares sign-up calls that each emit one Result: validation rules, email-existence check,
 * sign-up.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.core.Result

import rx.Single

interface SignUpService {
    fun getValidationRules(): Single<Result<Map<String, Any>>>

    fun emailAlreadyExists(email: String): Single<Result<Boolean>>

    fun signUp(signUpUser: SignUpUser): Single<Result<SignUpResponse>>
}
