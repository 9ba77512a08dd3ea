package com.obreto.carsharefx.user.service

/**
 * Result of an evaluation of e-mails' availability for signing up.
 */
data class CheckEmailResult(
    /** True if the e-mail address is already used by an existing user. */
    val emailAlreadyRegistered: Boolean
)
