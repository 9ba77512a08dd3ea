/*
 * Presents the booking overview screen. The initial state comes from the cached upcoming bookings
 * and a banner image path, and bookings are reloaded whenever the view reports ready, resumed or
 * refreshed. All three triggers share the update extension, which re-applies the latest view state
 * and pushes true into fetchBookingsStream. fetchBookings listens on that subject, calls
 * bookingService.getBookings() and copies the upcoming and past lists into the latest view state.
 * Failures go to view.handleError.
 */
package com.obreto.carsharefx.presentation.booking_overview

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.model.BookingExporter
import com.obreto.carsharefx.booking.service.BookingService
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.util.AssetManager
import com.obreto.carsharefx.util.NumberFormatter
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.subjects.BehaviorSubject

class BookingOverviewPresenter @Inject constructor(
    private val bookingService: BookingService,
    @Named("upcomingBookingsCache") private val upcomingBookingsCache: Cache<String, BookingData>,
    private val assetManager: AssetManager,
    @Named("mainScheduler") mainScheduler: Scheduler,
    numberFormatter: NumberFormatter
) : ObservablePresenter<BookingOverviewViewModel, BookingOverviewViewState, BookingOverviewView>(mainScheduler) {

    private val exporter = BookingExporter(numberFormatter)

    /**
     * A BehaviorSubject replays its last value to a new subscriber, so a true pushed before
     * fetchBookings subscribes is still delivered to it.
     */
    private val fetchBookingsStream = BehaviorSubject.create<Boolean>()

    override fun attachView(view: BookingOverviewView) {
        super.attachView(view)

        // The trigger subscriptions are added before fetchBookings subscribes to
        // fetchBookingsStream, so the replay of the subject matters for any trigger that fires
        // right away.
        addSubscription(onReady(view))
        addSubscription(onResumed(view))
        addSubscription(onRefreshed(view))
        addSubscription(fetchBookings(view))
        addSubscription(handleOnIdSelected(view))
    }

    override fun initialViewState(): BookingOverviewViewState {
        // Only upcoming bookings are cached, so the initial state starts with an empty past list.
        val cachedData = upcomingBookingsCache
                .all()
                .map { it.value.booking }

        val bannerUrl = assetManager.getImagePath("booking_overview_header.jpg")
        val overviewScreenConfiguration = BookingOverviewScreenConfiguration(bannerUrl)
        return BookingOverviewViewState(overviewScreenConfiguration, exporter.map(cachedData), listOf())
    }

    override fun createViewModel(viewState: BookingOverviewViewState): BookingOverviewViewModel =
            BookingOverviewViewModel(
                    configuration = viewState.configuration,
                    upcomingBookings = viewState.upcomingBookings,
                    pastBookings = viewState.pastBookings)

    private fun onReady(view: BookingOverviewView): Subscription = view
            .ready()
            .update()

    private fun onResumed(view: BookingOverviewView): Subscription = view
            .resumedFromBackground()
            .update()

    private fun onRefreshed(view: BookingOverviewView): Subscription = view
            .refreshed()
            .update { bookingService.invalidateCache() }

    /**
     * Only true emissions start a reload. onStart runs before the fetch is requested, so a refresh
     * invalidates the service cache before getBookings runs. withLatestFrom drops any trigger that
     * arrives before viewStateStream has emitted.
     */
    private fun Observable<Boolean>.update(onStart: () -> Unit = {}): Subscription = this
            .filter { it }
            .doOnNext { onStart.invoke() }
            .withLatestFrom(viewStateStream, { _, viewState -> viewState })
            .observeOn(mainScheduler)
            .subscribe{

                // Re-applies the current state before the fetch starts, then signals
                // fetchBookings.
                updateViewState(it)
                fetchBookingsStream.onNext(true)
            }

    private fun fetchBookings(view: BookingOverviewView): Subscription = fetchBookingsStream
            .filter { it }
            .compose { loadingStream ->
                loadingStream.whileLoading(view, R.string.loading_bookings) {
                    // Runs once for each true taken from fetchBookingsStream.
                    bookingService.getBookings()
                }
            }
            .withLatestFrom(viewStateStream, { bookingResult, viewState ->
                bookingResult.mapValue {
                    // The success value holds the upcoming and past booking lists, in that order.
                    val (upcoming, past) = it

                    val mapped = viewState.copy(
                            upcomingBookings = exporter.map(upcoming),
                            pastBookings = exporter.map(past))

                    // On failure, mapValue leaves the error in place, and doEither below routes it
                    // to handleError.
                    Result.success(mapped)
                }
            })
            .observeOn(mainScheduler)
            .subscribe({ viewState ->
                viewState.doEither({ updateViewState(it) }, { view.handleError(it) })
            }, { error ->
                view.handleError(Error(ErrorCode.UNKNOWN, error.message))
            })

    /**
     * Selections skip the view state and go straight back to the view.
     */
    private fun handleOnIdSelected(view: BookingOverviewView): Subscription = view
            .bookingIdSelected()
            .subscribe { view.showBooking(it) }

}
