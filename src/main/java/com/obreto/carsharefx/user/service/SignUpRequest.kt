/*
 * Wraps a SignUpUser under a single user field for sign-up.
 */
package com.obreto.carsharefx.user.service

data class SignUpRequest(val user: SignUpUser)
