/*
 * Wraps the single StaticContentItem holding the terms and conditions in a ViewState subclass.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions

import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.static_content.model.StaticContentItem

data class TermsAndConditionsViewState(val termsAndConditions: StaticContentItem) : ViewState()
