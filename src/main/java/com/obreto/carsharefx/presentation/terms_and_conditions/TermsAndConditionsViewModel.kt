/*
 * Holds the version and locale-specific HTML that the presenter builds from view state; both may
 * be null.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions

import com.obreto.carsharefx.presentation.core.ViewModel

data class TermsAndConditionsViewModel(
    val version: String?,
    val htmlContent: String?
) : ViewModel
