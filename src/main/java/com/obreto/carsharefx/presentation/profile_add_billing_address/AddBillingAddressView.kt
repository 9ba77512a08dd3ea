/*
 * Presenter-facing contract for the screen: it exposes a stream of addresses the user saved and a
 * call made once an address has been created.
 */
package com.obreto.carsharefx.presentation.profile_add_billing_address

import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.user.model.UnpersistedBillingAddress

import rx.Observable

interface AddBillingAddressView: ObservableView<AddBillingAddressViewState> {
    fun getSavedBillingAddressStream(): Observable<UnpersistedBillingAddress>
    fun onBillingAddressCreated()
}
