/*
 * Holds the list of billing addresses for the billing-addresses view state, empty when none is
 * given.
 */
package com.obreto.carsharefx.presentation.profile_billing_addresses

import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.user.model.BillingAddress

data class BillingAddressesViewState(val billingAddresses: List<BillingAddress> = emptyList()) : ViewState(), ViewModel
