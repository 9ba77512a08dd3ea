/*
 * Loads and deletes billing addresses for an attached view, folding each service result into the
 * latest view state. A fetch runs on every resume or refresh. A delete runs only after the user
 * confirms, then filters the address out locally without refetching. Failures go to the view's
 * error handler.
 */
package com.obreto.carsharefx.presentation.profile_billing_addresses

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.user.service.UserService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler

class BillingAddressesPresenter @Inject constructor(
        @Named("mainScheduler") mainScheduler: Scheduler,
        private val userService: UserService
)
    : ObservablePresenter<BillingAddressesViewState, BillingAddressesViewState, BillingAddressesView>(mainScheduler) {

    override fun attachView(view: BillingAddressesView) {
        super.attachView(view)
        addSubscription(fetchBillingAddresses(view))
        addSubscription(deleteBillingAddress(view))
    }

    override fun initialViewState() = BillingAddressesViewState()

    private fun fetchBillingAddresses(view: BillingAddressesView)
            = Observable.merge(view.resumed(), view.refreshed())
            .compose { whileLoading(it, view, R.string.loading_billing_addresses) { userService.getBillingAddresses() } }
            .withLatestFrom(viewStateStream, { result, state -> result.mapValue { Result.success(state.copy(billingAddresses = it)) } })
            .subscribe { it.doEither(this::updateViewState, view::handleError) }

    private fun deleteBillingAddress(view: BillingAddressesView)
            = view.getBillingAddressDeletionStream()
            .flatMap { promptForConfirmation(it, view) }
            .compose { whileLoading(it, view, R.string.loading_delete_billing_address)
            { billingAddressId ->
                userService.deleteBillingAddress(billingAddressId)
                        .toObservable()
                        .withLatestFrom(viewStateStream, { result, state -> result.mapValue { Result.success(removeBillingAddress(billingAddressId, state)) } })
            }
        }
            .subscribe { it.doEither(this::updateViewState, view::handleError) }

    private fun promptForConfirmation(billingAddressId: String, view: BillingAddressesView)
            = view.demandBillingAddressDeletionConfirmation()
            .toObservable()
            .filter { it == true }
            .map { billingAddressId }

    /**
     * Drops every address whose id matches; an unknown id leaves the list unchanged.
     */
    private fun removeBillingAddress(billingAddressId: String, viewState: BillingAddressesViewState)
            = viewState.copy(billingAddresses = viewState.billingAddresses.filter { it.id != billingAddressId })

    override fun createViewModel(viewState: BillingAddressesViewState) = viewState

}
