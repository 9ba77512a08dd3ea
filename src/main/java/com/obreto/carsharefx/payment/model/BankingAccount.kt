package com.obreto.carsharefx.payment.model

/**
 * The mandate flag has three states: null, false or true.
 */
data class BankingAccount(
    val accountHolder: String,
    val iban: String,
    /** If null the prompt "I agree to the SEPA-mandate" has not been displayed to the user yet. */
    val sepaMandateGranted: Boolean?
)
