/*
 * Runs the screen shown after a check-in succeeds. It loads the booking for each id the view emits
 * and merges that booking into the shared view state. It also records the app rating, the vehicle
 * rating and the comment as the view reports them. Every input stream reads the latest state from
 * getViewStateStream and writes back a copy through updateViewState, so all of them work on one
 * state. Submitting a comment schedules feedback through JobManager and marks it sent. Feedback
 * that was never sent is scheduled when the view detaches.
 */
package com.obreto.carsharefx.presentation.checkin_success

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.model.UserFeedback
import com.obreto.carsharefx.booking.service.BookingService
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.job.JobManager
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.util.Logger
import com.obreto.carsharefx.util.NumberFormatter

import javax.inject.Inject
import javax.inject.Named

import rx.Scheduler

class CheckInSuccessPresenter @Inject constructor(
    @Named("mainScheduler") mainScheduler: Scheduler,
    private val bookingService: BookingService,
    private val config: Config,
    private val jobManager: JobManager,
    private val logger: Logger,
    private val numberFormatter: NumberFormatter
) : ObservablePresenter<CheckInSuccessViewModel, CheckInSuccessViewState, CheckInSuccessView>(mainScheduler) {

    override fun attachView(view: CheckInSuccessView) {
        super.attachView(view)

        addSubscription(fetchBooking(view))
        addSubscription(updateAppRating(view))
        addSubscription(updateVehicleRating(view))
        addSubscription(sendFeedback(view))
    }

    override fun detachView() {
        // Blocks until the state stream gives its first value, so the current state is read right
        // away.
        val viewState = getViewStateStream().first().toBlocking().single()
        val bookingId = viewState.bookingId
        val userFeedback = viewStateToUserFeedback(viewState)

        // Checking feedbackSent stops a comment that was already submitted from being scheduled a
        // second time. Entered ratings count only once a booking id has been loaded.
        if (bookingId != null && !viewState.feedbackSent && !userFeedback.isEmpty) {
            // No feedback was sent yet, schedule it
            jobManager.scheduleUserFeedback(userFeedback, viewState.bookingId)
        }

        super.detachView()
    }

    /**
     * Each booking id shows a spinner and fetches the booking. A service error becomes
     * Result.error, and a thrown exception becomes ErrorCode.UNKNOWN, so the outer stream keeps
     * serving later ids. The second observeOn brings hiding the spinner and handling the result
     * back to the main scheduler.
     */
    private fun fetchBooking(view: CheckInSuccessView) = view
        .bookingIdStream
        .observeOn(mainScheduler)
        .doOnNext { view.showSpinner(R.string.loading_booking) }
        .flatMap { bookingId ->
            bookingService.getBooking(bookingId)
                .map { response ->
                    response.either(
                        { bookingData -> Result.success(handlerResponse(bookingData)) },
                        { error -> Result.error<CheckInSuccessViewState>(error) }
                    )
                }
                .onErrorReturn { Result.error<CheckInSuccessViewState>(ErrorCode.UNKNOWN) }
        }
        .observeOn(mainScheduler)
        .doOnNext { view.hideSpinner() }
        .subscribe { result ->
            result.onSuccess { viewState -> updateViewState(viewState) }
            result.onError { errorCode -> view.handleError(errorCode) }
        }

    /**
     * withLatestFrom drops a rating that arrives before the state stream has emitted. Otherwise it
     * copies the latest state with the new rating.
     */
    private fun updateAppRating(view: CheckInSuccessView) = view
        .appRatingChanged
        .withLatestFrom(getViewStateStream(), { rating, state -> state.copy(appRating = rating) })
        .subscribe { viewState -> updateViewState(viewState) }

    private fun updateVehicleRating(view: CheckInSuccessView) = view
        .vehicleRatingChanged
        .withLatestFrom(getViewStateStream(), { rating, state -> state.copy(vehicleRating = rating) })
        .subscribe { viewState -> updateViewState(viewState) }

    /**
     * The comment goes into the state, which is marked feedbackSent even when no booking id exists
     * to schedule with. An error is only logged, and it ends this subscription.
     */
    private fun sendFeedback(view: CheckInSuccessView) = view
        .userFeedbackSubmitted
        .withLatestFrom(getViewStateStream(), { userComment, state -> state.copy(userComment = userComment) })
        .doOnNext { viewState ->
            viewState.bookingId?.let {
                jobManager.scheduleUserFeedback(
                    userFeedback = viewStateToUserFeedback(viewState),
                    bookingId = viewState.bookingId
                )
            }
        }
        .map { viewState -> viewState.copy(feedbackSent = true) }
        .subscribe(
            { viewState -> updateViewState(viewState) },
            { error -> logger.e(TAG, "Unable to sent userFeedback: ${error.message}") }
        )

    /**
     * Copies the current state with these four booking fields, so ratings entered meanwhile are
     * kept.
     */
    internal fun handlerResponse(bookingData: BookingData): CheckInSuccessViewState {
        val booking = bookingData.booking
        return getViewStateStream().first().toBlocking().single().copy(
            bookingId = booking.id,
            start = booking.start,
            end = booking.end,
            price = booking.price
        )
    }

    override fun initialViewState() = CheckInSuccessViewState()

    override fun createViewModel(viewState: CheckInSuccessViewState): CheckInSuccessViewModel {
        // The price is formatted only when one exists, so a null price stays null in the view
        // model.
        val price = viewState.price?.withFormattedPrices(numberFormatter)
        return CheckInSuccessViewModel(
            start = viewState.start,
            end = viewState.end,
            price = price,
            ratingForm = CheckInRating(
                app = viewState.appRating,
                vehicle = viewState.vehicleRating,
                ratingSent = viewState.feedbackSent
            )
        )
    }

    /**
     * Submission and the detach fallback both build their feedback here, so both send the same
     * three fields.
     */
    private fun viewStateToUserFeedback(viewState: CheckInSuccessViewState) = UserFeedback(
        app = viewState.appRating,
        vehicle = viewState.vehicleRating,
        comment = viewState.userComment
    )

    companion object {
        private const val TAG = "CheckInSuccessPresenter"
    }
}
