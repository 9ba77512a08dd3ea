package com.obreto.carsharefx.presentation.profile_billing_addresses

import com.obreto.carsharefx.presentation.core.ObservableView
import rx.Observable
import rx.Single

interface BillingAddressesView : ObservableView<BillingAddressesViewState> {

    /**
     * Asks the user to confirm the billing address deletion.
     * Emits whether the user agreed.
     */
    fun demandBillingAddressDeletionConfirmation(): Single<Boolean>

    /**
     * Emits one String per deletion request. Confirmation is asked separately through
     * demandBillingAddressDeletionConfirmation.
     */
    fun getBillingAddressDeletionStream(): Observable<String>
}
