/*
 * Info screen state, also serving as its own view model: version text, page lists and login flag.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.presentation.core.ViewState

data class InfoViewState(
        val version: String,
        val listItems: ListItems,
        val loggedIn: Boolean
) : ViewState(), ViewModel
