/*
 * Render-ready HTML body, empty rather than null before content loads.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.presentation.core.ViewModel

data class StaticContentViewModel(val htmlContent: String) : ViewModel
