/*
 * Loads the terms and conditions for the current locale whenever the view becomes ready or asks
 * for a refresh, and keeps them as view state. It then sends the user's consent for the item held
 * in that state. Both flows run through whileLoading with their own loading message. Each result
 * is split with doEither: a success updates the state or tells the view, and a failure goes to
 * view.handleError. The consent flow reads viewStateStream, so it depends on a fetch having
 * succeeded first.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions

import com.obreto.carsharefx.R
import com.obreto.carsharefx.config.Internationalization
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.static_content.model.StaticContentItem
import com.obreto.carsharefx.terms_and_conditions.service.TermsAndConditionsService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2

class TermsAndConditionsPresenter @Inject constructor(
    @Named("mainScheduler") mainScheduler: Scheduler,
    private val termsAndConditionsService: TermsAndConditionsService,
    private val internationalization: Internationalization
) : ObservablePresenter<TermsAndConditionsViewModel, TermsAndConditionsViewState, TermsAndConditionsView>(mainScheduler) {

    override fun attachView(view: TermsAndConditionsView) {
        super.attachView(view)
        // The fetch and consent subscriptions are registered separately, so each reacts to its own
        // view stream independently.
        addSubscription(fetchTermsAndConditions(view))
        addSubscription(consentTermsAndConditions(view))
    }

    override fun createViewModel(viewState: TermsAndConditionsViewState): TermsAndConditionsViewModel {
        // Uses the same locale that the fetch passes to the service, so the localized HTML matches
        // the content that was requested.
        return TermsAndConditionsViewModel(
            viewState.termsAndConditions.version,
            viewState.termsAndConditions.localized(internationalization.locale)
        )
    }

    // Actions

    private fun fetchTermsAndConditions(view: TermsAndConditionsView): Subscription {

        // Merging the two streams means each ready or refresh emission starts its own service
        // request.
        return Observable.merge(view.ready(), view.refreshed())
            .compose(Observable.Transformer<Boolean, Result<TermsAndConditionsViewState>> { observable ->
                whileLoading(observable, view, R.string.loading_terms_and_conditions) {
                    termsAndConditionsService.getTermsAndConditions(internationalization.locale, true)
                        .toObservable()
                        .map { result ->
                            result.mapValue { Result.success(TermsAndConditionsViewState(it)) }
                        }
                }
            })
            .subscribe {
                // A successful fetch is pushed through updateViewState, which supplies
                // viewStateStream for the consent flow.
                it.doEither(
                    { viewState -> updateViewState(viewState) },
                    { error -> view.handleError(error) }
                )
            }
    }

    private fun consentTermsAndConditions(view: TermsAndConditionsView): Subscription {
        // withLatestFrom drops consent taps that arrive before any view state exists, so nothing
        // is sent until a fetch has succeeded.
        return view.getTermsAndConditionsConsentStream()
            .withLatestFrom(viewStateStream, Func2 { _, viewState -> viewState.termsAndConditions })
            .compose(Observable.Transformer<StaticContentItem, Result<Unit>> { observable ->
                whileLoading(observable, view, R.string.loading_accept_terms_and_conditions) {
                    // The whole StaticContentItem from the latest state is sent, not only its
                    // version.
                    termsAndConditionsService.consentToTermsAndConditions(it).toObservable()
                }
            })
            .subscribe {
                // The view is notified only on success; a failure is routed to handleError
                // instead.
                it.doEither(
                    { view.onConsentToTermsAndConditions() },
                    { view.handleError(it) }
                )
            }
    }
}
