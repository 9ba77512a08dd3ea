/*
 * Keeps the presenter's latest view state and turns each state into a view model that the attached
 * view renders on the main scheduler. Attaching a view waits for its first true ready signal
 * before it starts rendering. Each subscription goes into one shared composite, which detachView
 * clears. The whileLoading helpers show a spinner around async work.
 */
package com.obreto.carsharefx.presentation.core

import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.subjects.BehaviorSubject
import rx.subjects.SerializedSubject
import rx.subscriptions.CompositeSubscription

abstract class ObservablePresenter<VM : ViewModel, VS : ViewState, V : ObservableView<VM>>(
    protected val mainScheduler : Scheduler
) {

    var view: V? = null
        private set

    /**
     * BehaviorSubject replays the newest state to a render subscription that starts after the
     * state was set, and SerializedSubject lets updateViewState be called from several threads.
     */
    private val viewStateSubject = SerializedSubject(BehaviorSubject.create<VS>())

    private val subscriptions = CompositeSubscription()

    /**
     * Binds presenter with a view.
     */
    open fun attachView(view: V) {
        attachView(view, initialViewState())

    }

    open fun attachView(view: V, initialViewState: VS?) {
        this.view = view

        // Rendering starts only after the view reports ready, so renderData is never called on a
        // view that cannot draw yet.
        addSubscription(readySubscription(view));

        if (initialViewState != null) {
            updateViewState(initialViewState)
        }
    }

    /**
     * Releases view and clears its subscriptions.
     */
    open fun detachView() {
        view = null
        subscriptions.clear()
    }

    fun addSubscription(subscription: Subscription) {
        subscriptions.add(subscription)
    }

    fun getViewStateStream(): Observable<VS> {
        return viewStateSubject.asObservable()
    }

    val viewStateStream: Observable<VS> @JvmName("viewStateStream") get() = getViewStateStream()

    open fun initialViewState(): VS? = null

    protected abstract fun createViewModel(viewState: VS): VM

    fun updateViewState(nextState: VS) {
        viewStateSubject.onNext(nextState)
    }

    private fun readySubscription(view: V): Subscription {
        return view.ready()
            .takeFirst { it }  // Выполняем действие только после получения сигнала о готовности/присоединении вью
            .subscribe({
                // This goes into the same composite, so detachView also stops rendering.
                addSubscription(renderData(view))
            })
    }

    private fun renderData(view: ObservableView<VM>) : Subscription {
        return viewStateSubject
            .map { createViewModel(it) }
            .observeOn(mainScheduler)
            .subscribe { view.renderData(it!!) }
    }

    /**
     * For each item from observable, shows the spinner on the main scheduler and then runs block.
     * The spinner is hidden when the block's stream completes or fails.
     */
    fun <T, R> whileLoading(observable: Observable<T>, view : V, resId: Int, block: (T) -> Observable<R>): Observable<R> {
        return observable.observeOn(mainScheduler)
            .doOnNext {
                view.showSpinner(resId)
            }.flatMap {
                block(it).observeOn(mainScheduler).doOnTerminate { view.hideSpinner() }
            }
    }

    @JvmName("whileLoadingExtension")
    fun <T, R> Observable<T>.whileLoading(view : V, resId: Int, block: (T) -> Observable<R>): Observable<R> =
        whileLoading(this, view, resId, block)

}
