/*
 * Shows a static content page: the title is fetched once and handed straight to the view, while
 * the HTML body is fetched each time the view reports ready or refreshed. Each body result is
 * folded into the latest view state and, on the main scheduler, becomes a new state; failures go
 * to the view's error handler.
 */
package com.obreto.carsharefx.presentation.info

import com.obreto.carsharefx.R
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.static_content.service.StaticContentService
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription

class StaticContentPresenter @Inject constructor(
    @param:Named("mainScheduler") mainScheduler: Scheduler,
    private val staticContentService: StaticContentService
) : ObservablePresenter<StaticContentViewModel, StaticContentViewState, StaticContentView>(mainScheduler) {

    /**
     * The id may be null and is passed unchanged to the service for both title and body.
     */
    fun initWithStaticContentId(view: StaticContentView, staticContentId: String?) {
        setTitle(view, staticContentId)
        addSubscription(contentSubscription(view, staticContentId))
    }

    private fun setTitle(view: StaticContentView, staticContentId: String?) {
        staticContentService.getStaticContentTitle(staticContentId).doEither(
                { title -> view.setTitle(title) },
                view::handleError
        )
    }

    /**
     * Only true emissions trigger a fetch, wrapped by whileLoading with the loading text; a
     * successful body is copied into the latest view state.
     */
    private fun contentSubscription(view: StaticContentView, staticContentId: String?): Subscription =
            Observable.merge(view.ready(), view.refreshed())
                .filter { isRequested -> isRequested }
                .compose { whileLoading(it, view, R.string.loading_data) { staticContentService.getStaticContent(staticContentId).toObservable() } }
                .withLatestFrom(viewStateStream) { result: Result<String>, state: StaticContentViewState -> result.mapValue { Result.success(state.copy(htmlContent = it)) } }
                .observeOn(mainScheduler)
                .subscribe(
                        { result -> result.doEither(::updateViewState, view::handleError) },
                        handleException
                )

    /**
     * Stream errors not carried in a Result are reported as UNKNOWN with the throwable's message,
     * through the presenter's current view, if any.
     */
    private val handleException: (Throwable) -> Unit = { throwable -> view?.handleError(Error(ErrorCode.UNKNOWN, throwable.message)) }

    override fun initialViewState() = StaticContentViewState(
            htmlContent = null
    )

    /**
     * A null body, as in the initial state, becomes an empty string.
     */
    override fun createViewModel(viewState: StaticContentViewState) =
        StaticContentViewModel(htmlContent = viewState.htmlContent ?: "")
}
