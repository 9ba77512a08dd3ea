/*
 * Drives the add-billing-address screen with two subscriptions started when a view attaches. One
 * loads the country list when the view signals ready and copies it into the current view state.
 * The other sends each address the view saves to the user service and tells the view once it is
 * created. Errors from either path go to the view's handleError.
 */
package com.obreto.carsharefx.presentation.profile_add_billing_address

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.countries.model.CountriesResponse
import com.obreto.carsharefx.countries.service.CountriesService
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.user.model.BillingAddress
import com.obreto.carsharefx.user.model.UnpersistedBillingAddress
import com.obreto.carsharefx.user.service.UserService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler

class AddBillingAddressesPresenter @Inject constructor(
        @Named("mainScheduler")
        mainScheduler: Scheduler,
        private val userService: UserService,
        private val countriesService: CountriesService) : ObservablePresenter<AddBillingAddressViewState, AddBillingAddressViewState, AddBillingAddressView>(mainScheduler) {
    override fun attachView(view: AddBillingAddressView) {
        super.attachView(view)

        addSubscription(fetchCountries(view))
        addSubscription(createBillingAddress(view))
    }

    override fun initialViewState(): AddBillingAddressViewState {
        return AddBillingAddressViewState()
    }

    /**
     * Only true emissions from ready() start a getCountries call, wrapped with the loading_data
     * message. withLatestFrom drops a result that arrives before the view-state stream has
     * emitted; otherwise it copies the countries into the latest state.
     */
    private fun fetchCountries(view: AddBillingAddressView) =
            view.ready()
                    .filter { it == true }
                    .compose(Observable.Transformer<Boolean, Result<CountriesResponse>> {
                        whileLoading(it, view, R.string.loading_data) { _ ->
                            countriesService.getCountries()
                        }
                    })
                    .withLatestFrom(getViewStateStream(), { result, viewState ->
                        result.mapValue { countriesResponse ->
                            Result.success(viewState.copy(countries = countriesResponse.countries))
                        }
                    })
                    .subscribe { result ->
                        result.doEither({ updateViewState(it) }, { view.handleError(it) })
                    }

    /**
     * Each saved address leads to one createBillingAddress call. Results move to mainScheduler, so
     * onBillingAddressCreated and handleError run there.
     */
    private fun createBillingAddress(view: AddBillingAddressView) =
            view.getSavedBillingAddressStream().compose(Observable.Transformer<UnpersistedBillingAddress, Result<BillingAddress>> {
                whileLoading(it, view, R.string.loading_create_billing_address) { billingAddress ->
                    userService.createBillingAddress(billingAddress)
                }
            })
                    .observeOn(mainScheduler)
                    .subscribe { result ->
                        result.doEither({ view.onBillingAddressCreated() }, { error -> view.handleError(error) })
                    }

    /**
     * The view state and the view model share one type, so the state passes through unchanged.
     */
    override fun createViewModel(viewState: AddBillingAddressViewState): AddBillingAddressViewState = viewState
}
