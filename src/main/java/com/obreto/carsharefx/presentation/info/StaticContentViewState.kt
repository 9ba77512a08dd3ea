/*
 * Presenter state holding the HTML body, null until content is loaded.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.presentation.core.ViewState

data class StaticContentViewState(val htmlContent: String?) : ViewState()
