/*
 * Reply body of the validate request; isValid decides whether the side effects run.
 */
package com.obreto.carsharefx.provider.service

data class ValidateProviderCodeResult constructor(val isValid: Boolean)
