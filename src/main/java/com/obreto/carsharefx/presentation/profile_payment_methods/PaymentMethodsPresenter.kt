/*
 * Loads the user's payment methods into the screen's view state whenever the view resumes or is
 * refreshed. Attaching a view starts one subscription that calls the user service under a loading
 * indicator and copies the returned list into the latest view state. It then either publishes that
 * state or passes the error to the view.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.user.service.UserService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription

class PaymentMethodsPresenter @Inject constructor(
        @Named("mainScheduler") mainScheduler: Scheduler,
        private val userService: UserService
) : ObservablePresenter<PaymentMethodsViewState, PaymentMethodsViewState, PaymentMethodsView>(mainScheduler) {

    override fun attachView(view: PaymentMethodsView) {
        super.attachView(view)

        addSubscription(fetchPaymentMethods(view))
    }

    private fun fetchPaymentMethods(view: PaymentMethodsView): Subscription {

        // Resume and refresh events share one pipeline, so a refresh reloads the same way as
        // returning to the screen. Only the list is copied into the newest state, so other state
        // fields are kept.
        return Observable.merge(view.resumed(), view.refreshed())
                .compose { observable ->
                    observable.whileLoading(view, R.string.loading_payment_methods) {
                        userService.getPaymentMethods()
                    }
                }.withLatestFrom(viewStateStream) { result, viewState ->
                    result.mapValue { paymentMethods ->
                        Result.success(viewState.copy(paymentMethods = paymentMethods))
                    }
                }
                .subscribe({ result ->
                    result.doEither(
                            { viewState ->
                                updateViewState(viewState)
                            },
                            { err ->
                                view.handleError(err)
                            }
                    )
                })
    }

    override fun initialViewState() = PaymentMethodsViewState()

    /**
     * The state doubles as the view model, so it passes through unchanged.
     */
    override fun createViewModel(viewState: PaymentMethodsViewState) = viewState

}
