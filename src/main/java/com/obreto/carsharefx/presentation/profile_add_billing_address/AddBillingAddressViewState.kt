/*
 * Immutable state for the screen. It holds an optional map of countries keyed by string, which is
 * null by default.
 */
package com.obreto.carsharefx.presentation.profile_add_billing_address

import com.obreto.carsharefx.countries.model.Country
import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.presentation.core.ViewState

data class AddBillingAddressViewState (
        val countries: Map<String, Country>? = null
) : ViewState(), ViewModel {

}
