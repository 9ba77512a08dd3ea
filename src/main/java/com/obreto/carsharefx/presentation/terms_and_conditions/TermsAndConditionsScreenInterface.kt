/*
 * Extends WebInterface with a single callback for consenting to the terms.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions

import com.obreto.carsharefx.presentation.core.WebInterface

interface TermsAndConditionsScreenInterface : WebInterface {

    fun consentToTermsAndConditions()
}
