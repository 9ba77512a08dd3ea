/*
 * Drives a single booking screen by turning the view's event streams (booking id, clicks,
 * location, key results, timer ticks) into booking view states and view calls. attachView adds one
 * subscription per event; each pairs an event with the latest value of viewStateStream, calls
 * booking, key or location services, and passes the outcome to the base updateViewState or to
 * handleError. createViewModel turns each BookingViewState variant into a BookingViewModel for
 * rendering. Error codes are sent to view callbacks, to a retry-capable error dialog, or into the
 * state itself. detachView disconnects the key for the current booking, if there is one.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.model.DamageReport
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager
import com.obreto.carsharefx.booking.service.BookingService
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.core.extension.filterNull
import com.obreto.carsharefx.core.extension.mapSuccess
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.core.service.DateService
import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.service.KeyService
import com.obreto.carsharefx.payment.service.CreditCardServiceFactory
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.util.LocationManager
import com.obreto.carsharefx.util.NumberFormatter
import com.obreto.carsharefx.util.PackageManager
import com.obreto.carsharefx.util.TranslationService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import rx.Emitter
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2

/**
 * mainScheduler is not stored here; the observeOn(mainScheduler) calls below use the scheduler the
 * base presenter keeps. Several dependencies are public vals, so code outside this class can reach
 * them.
 */
class BookingPresenter @Inject constructor(
        val bookingService: BookingService,
        val keyService: KeyService,
        private val locationManager: LocationManager,
        private val packageManager: PackageManager,
        @param:Named("upcomingBookingsCache")
        val upcomingBookingsCache: Cache<String, BookingData>,
        private val config: Config,
        @param:Named("mainScheduler")
        mainScheduler: Scheduler,
        private val numberFormatter: NumberFormatter,
        private val dateService: DateService,
        val bookingNotificationManager: BookingNotificationSyncManager,
        private val trackingService: TrackingService,
        private val translationService: TranslationService,
        val creditCardServiceFactory: CreditCardServiceFactory
) : ObservablePresenter<BookingViewModel, BookingViewState, BookingView>(mainScheduler) {

    /**
     * Initial has no booking, so createViewModel can only fill in the time, navigation and
     * keyholder fields for it.
     */
    override fun initialViewState() = BookingViewState.Initial()

    /**
     * Used as the onNext consumer of Result streams. Inside, updateViewState(it) receives a
     * BookingViewState, not a Result, so it calls the base method and not this lambda. Errors go
     * to handleError with no retry action.
     */
    private val updateViewState: (Result<BookingViewState>) -> Unit = { result ->
        result.doEither(Result.SuccessAction { updateViewState(it) }, Result.ErrorAction { handleError(it) })
    }

    /**
     * Errors reaching a subscriber become ErrorCode.UNKNOWN with the throwable's message. By
     * RxJava rules, onError ends that subscription.
     */
    private val handleException: (Throwable) -> Unit = { throwable -> handleError(Error(ErrorCode.UNKNOWN, throwable.message)) }

    override fun createViewModel(viewState: BookingViewState): BookingViewModel {
        val navigationAvailable = navigationAvailable(viewState)
        val serviceHotline = viewState.booking?.serviceHotline
        val damageReport = viewState.booking?.damageReport
        // The damage button shows only for a telephone report that has a number. A TEL report with
        // a null number gives false.
        val telephoneDamageReport = damageReport?.type == DamageReport.Type.TEL && damageReport?.number != null

        // The when is exhaustive over the three states. keyholder is false except in CheckedOut,
        // where it comes from the state.
        return when (viewState) {
            is BookingViewState.Initial -> BookingViewModel(
                    currentDateTime = dateService.now(),
                    navigationAvailable = navigationAvailable,
                    showReportDamagesButton = telephoneDamageReport,
                    keyholderHint = KeyholderHint(false, serviceHotline)
            )
            is BookingViewState.DataFetched -> BookingViewModel(
                    currentDateTime = dateService.now(),
                    booking = viewState.booking.toBookingViewModel(numberFormatter),
                    vehicle = viewState.booking.vehicle,
                    vehicleGroup = viewState.booking.vehicleGroup,
                    station = viewState.station,
                    navigationAvailable = navigationAvailable,
                    showReportDamagesButton = telephoneDamageReport,
                    keyholderHint = KeyholderHint(false, serviceHotline)
            )
            is BookingViewState.CheckedOut -> BookingViewModel(
                    currentDateTime = dateService.now(),
                    booking = viewState.booking.toBookingViewModel(numberFormatter),
                    vehicle = viewState.booking.vehicle,
                    vehicleGroup = viewState.booking.vehicleGroup,
                    station = viewState.station,
                    navigationAvailable = navigationAvailable,
                    showReportDamagesButton = telephoneDamageReport,
                    keyholderHint = KeyholderHint(viewState.keyholder, serviceHotline)
            )
        }.let { model ->
            viewState.error?.let {
                // A state error (set by handleError for SCA payment failures) becomes a translated
                // checkoutErrorMessage on the model instead of a dialog.
                model.copy(checkoutErrorMessage = translationService.getErrorTitle(it))
            } ?: model
        }
    }

    /**
     * The base attach runs before any subscription is added, because the subscriptions read view
     * and viewStateStream.
     */
    override fun attachView(view: BookingView, initialViewState: BookingViewState?) {
        super.attachView(view, initialViewState)

        addFetchBookingSubscription(view)

        addKeyResultStreamSubscription(view)

        addUpdateDistanceOnLocationChangeSubscription(view)

        addUnlockDoorsSubscription(view)

        addLockDoorsSubscription(view)

        addCancelBookingSubscription(view)

        addCheckInSubscription(view)

        addCheckOutSubscription(view)

        addUpdateScreenSubscription()

        addReportDamageSubscription(view)

        addNavigateToStationSubscription(view)

        addUpdateCacheOnKeyChange()

        // This helper returns its Subscription instead of adding it, so it is registered here.
        addSubscription(selectDateTimeSubscription(view))
    }

    private fun addCheckOutSubscription(view: BookingView) {
        fun requestReturnNotifications(checkedOut: BookingViewState.CheckedOut) {
            bookingNotificationManager.requestVehicleReturnNotifications(checkedOut.booking)
        }

        // Each click takes the latest state. ofType drops clicks unless the state is DataFetched,
        // so Initial or already-CheckedOut screens ignore checkout. On success, BOOKING_STARTED is
        // tracked and return notifications are requested. Any upstream error is replaced by an
        // UNABLE_TO_CHECKOUT result before HideCheckOutSpinner runs, so the spinner also clears on
        // failure.
        addSubscription(view.checkOutVehicleClicks()
                .observeOn(mainScheduler)
                .withLatestFrom(viewStateStream, KeepStateOnCheckout)
                .ofType(BookingViewState.DataFetched::class.java)
                .doOnNext(ShowCheckoutSpinner(view))
                .flatMap(CheckoutFlatMap(FetchedCheckoutHandler(this, TryCheckout(this))))
                .flatMap(CheckoutStateFlatMap(this))
                .doOnSuccess { trackingService.trackEvent(TrackingEvent.BOOKING_STARTED) }
                .doOnSuccess { requestReturnNotifications(it) }
                .observeOn(mainScheduler)
                .onErrorResumeNext { Observable.just(Result.error<BookingViewState.CheckedOut>(ErrorCode.UNABLE_TO_CHECKOUT)) }
                .doOnNext(HideCheckOutSpinner(view))
                .subscribe(CheckOutResultHandler(this), handleException))
    }

    override fun detachView() {
        super.detachView()

        // Reads only the current state. With a booking id it disconnects that key. Without one, an
        // immediate success keeps the chain uniform.
        viewStateStream
                .take(1)
                .flatMap { viewState -> viewState.booking?.id?.let { keyService.disconnect(it) } ?: Observable.just(Result.success()) }
                .subscribe()
    }

    /**
     * DataFetched refreshes the key and becomes CheckedOut with keyholder false. CheckedOut
     * refreshes and keeps its state. Initial fails with BOOKING_INVALID_STATE without calling the
     * key service.
     */
    fun createKey(viewState: BookingViewState): Observable<Result<BookingViewState.CheckedOut>> {
        return when (viewState) {
            is BookingViewState.DataFetched -> keyService.refreshKey(viewState.booking.id).mapSuccess { BookingViewState.CheckedOut(viewState.booking, viewState.station, keyholder = false) }
            is BookingViewState.CheckedOut -> keyService.refreshKey(viewState.booking.id).mapSuccess { viewState }
            is BookingViewState.Initial -> Observable.just(Result.error<BookingViewState.CheckedOut>(ErrorCode.BOOKING_INVALID_STATE))
        }
    }

    private fun addUnlockDoorsSubscription(view: BookingView) {
        // A click continues only if the Bluetooth check emits true. The location check then emits
        // a Result and does not filter. The combiner pairs that Result with the latest state and
        // returns an inner Observable, which flatMap { it } subscribes to. The outcome is paired
        // with the state again, and errors are replaced by UnlockFailureFallback before the
        // spinner hides.
        addSubscription(view.unlockVehicleClicks()
                .flatMap(BluetoothGrantedMapper(view))
                .filter { bluetoothEnabled -> bluetoothEnabled }
                .flatMap { checkLocationEnabled() }
                .observeOn(mainScheduler)
                .doOnNext(ShowUnlockDoorsSpinner(view))
                .withLatestFrom(viewStateStream, UnlockDoorsCombiner<Any, Any, Any>(this))
                .flatMap { it }
                .observeOn(mainScheduler)
                .withLatestFrom(viewStateStream, UnlockResultMapper)
                .onErrorResumeNext(UnlockFailureFallback)
                .doOnNext(HideUnlockDoorsSpinner(view))
                .subscribe(UnlockDoorsResultConsumer(this), handleException))
    }

    private fun addLockDoorsSubscription(view: BookingView) {
        // Mirrors the unlock chain step for step, using the lock-specific spinner, combiner,
        // mapper, fallback and result handler.
        addSubscription(view.lockVehicleClicks()
                .flatMap(BluetoothGrantedMapper(view))
                .filter { bluetoothEnabled -> bluetoothEnabled }
                .flatMap { checkLocationEnabled() }
                .observeOn(mainScheduler)
                .doOnNext(ShowLockDoorsSpinner(view))
                .withLatestFrom(viewStateStream, LockDoorsCombiner<Any, Any, Any>(this))
                .flatMap { it }
                .observeOn(mainScheduler)
                .withLatestFrom(viewStateStream, LockResultMapper)
                .onErrorResumeNext(LockFailureFallback)
                .doOnNext(HideLockDoorsSpinner(view))
                .subscribe(LockResultHandler(this), handleException))
    }

    private fun keyResultStream(bookingId: String): Observable<KeyResult> {
        // Adapts the key service's listener callback into an Observable. LATEST backpressure keeps
        // only the newest KeyResult when the consumer lags.
        return Observable.create({ emitter: Emitter<KeyResult> ->
            keyService.setKeyListener(bookingId, KeyAddedEmitter(emitter))
        }, Emitter.BackpressureMode.LATEST)
    }

    private fun addFetchBookingSubscription(view: BookingView) {
        // Each booking id shows the spinner and loads that booking. The result is merged with the
        // latest state and handed on as a Result.
        val bookingStream = view.bookingIdStream()
                .observeOn(mainScheduler)
                .doOnNext(ShowBookingSpinner(view))
                .flatMap { bookingService.getBooking(it) }
                .observeOn(mainScheduler)
                .withLatestFrom(viewStateStream, FetchBookingMerger(this, view))

        addSubscription(bookingStream
                .subscribe(updateViewState, handleException))

    }

    /**
     * Key results change the state only while checked out. In any other state, such as the key
     * added while checking out, the state passes through unchanged.
     */
    private fun addKeyResultStreamSubscription(view: BookingView) {
        // flatMap does not cancel listeners for earlier ids, so each emitted booking id adds one
        // more key result stream to this subscription.
        addSubscription(view.bookingIdStream()
                .observeOn(mainScheduler)
                .flatMap { keyResultStream(it) }
                .withLatestFrom(viewStateStream, KeyResultStateMerger)
                .subscribe(updateViewState, handleException))
    }

    private fun locationUpdates(view: BookingView): Observable<Geolocation> {
        // takeFirst passes only the first true grant and then completes. Later permission changes
        // are ignored, and switchMap subscribes to the location stream once.
        return view.locationGranted().takeFirst { it }
                .switchMap { locationManager.getLocationStream() }
    }

    private fun checkLocationEnabled(): Observable<Result<Void>> {
        // Reads the location setting when called, not when subscribed, and wraps the answer as an
        // immediate Result.
        return if (locationManager.getLocationEnabled()) {
            Observable.just(Result.success())
        } else {
            Observable.just(Result.error(ErrorCode.LOCATION_DISABLED))
        }
    }

    private fun addUpdateDistanceOnLocationChangeSubscription(view: BookingView) {
        // Each location fix is combined with the latest state, and the result is always wrapped as
        // a success. Fixes that arrive before the first state are dropped by withLatestFrom.
        addSubscription(locationUpdates(view)
                .withLatestFrom(viewStateStream, UpdateDistanceOnLocation)
                .map { viewState -> Result.success<BookingViewState>(viewState) }
                .subscribe(updateViewState, handleException))
    }

    private fun addCancelBookingSubscription(view: BookingView) {
        // Without a booking in the state, no service call is made and the result is
        // BOOKING_INVALID_STATE.
        fun cancelBooking(viewState: BookingViewState) =
                viewState.booking?.let { bookingService.cancelBooking(it.id) }
                        ?: Observable.just(Result.error(ErrorCode.BOOKING_INVALID_STATE))

        // Only a confirmed dialog (true) shows the spinner and cancels. Stream errors become an
        // UNKNOWN result so the spinner still hides. Errors here go straight to view.handleError
        // and skip the presenter's error routing.
        addSubscription(view.cancelBookingClicks()
                .observeOn(mainScheduler)
                .flatMap(CancelBookingConfirmation(view))
                .filter { canceled -> canceled }
                .doOnNext(ShowCancelSpinner(view))
                .withLatestFrom(viewStateStream, Func2 { _: Boolean, viewState: BookingViewState -> viewState })
                .flatMap { cancelBooking(it) }
                .observeOn(mainScheduler)
                .onErrorReturn { Result.error(ErrorCode.UNKNOWN) }
                .doOnNext(HideCancelSpinner(view))
                .subscribe({ result ->
                    result.doEither(Result.SuccessAction {
                        view.onBookingCanceled()
                    }, Result.ErrorAction {
                        view.handleError(it)
                    })
                }, handleException))
    }

    private fun addCheckInSubscription(view: BookingView) {
        // Confirmation gates the request, and ofType drops it unless the state is CheckedOut. The
        // check-in result is joined with the latest CheckedOut state. On success the state is
        // updated and any scheduled notification for that booking is cancelled before the spinner
        // hides.
        addSubscription(view.checkInVehicleClicks()
                .observeOn(mainScheduler)
                .flatMap(CheckInConfirmation(view))
                .filter { checkedIn -> checkedIn }
                .doOnNext(ShowCheckInSpinner(view))
                .withLatestFrom(viewStateStream, Func2 { _: Boolean, viewState: BookingViewState -> viewState })
                .ofType(BookingViewState.CheckedOut::class.java)
                .flatMap(CheckInBookingTrigger(CheckInBookingFunction(this)))
                .withLatestFrom(viewStateStream.ofType(BookingViewState.CheckedOut::class.java), CheckInResultCombiner)
                .doOnSuccess { updateViewState(it) }
                .doOnSuccess { bookingNotificationManager.cancelBookingNotificationIfScheduled(it.booking.id) }
                .observeOn(mainScheduler)
                .doOnNext(HideCheckInSpinner(view))
                .subscribe(CheckInOutcomeHandler(this, view), handleException))
    }

    private fun addUpdateScreenSubscription() {
        // Re-emits the current state periodically so time-dependent view model values are refreshed
        addSubscription(Observable.interval(30, TimeUnit.SECONDS)
                .withLatestFrom(viewStateStream, Func2 { _: Long, viewState: BookingViewState -> viewState })
                .subscribe({ updateViewState(it) }, handleException))
    }

    /**
     * Routes an error by its code. Only the Bluetooth, connection, lock, checkout, keyholder and
     * device codes pass retryAction to the view. Every other code falls back to a plain error
     * display.
     */
    fun handleError(error: Error, retryAction: UserAction? = null) {
        when (error.errorCode) {
            ErrorCode.BLUETOOTH_OFF -> {
                view?.onBluetoothOff()
            }
            ErrorCode.LOCATION_DISABLED -> {
                view?.onLocationDisabled()
            }
            ErrorCode.KEY_GRACE_PERIOD -> {
                // Reads the current state synchronously by blocking until viewStateStream yields
                // one value.
                val viewState = viewStateStream.first().toBlocking().single()

                // The grace-period hint shows once per checked-out state. With
                // gracePeriodHintShown false, the hint shows and the flag becomes true, so the
                // next KEY_GRACE_PERIOD error goes to view.handleError instead.
                if (viewState is BookingViewState.CheckedOut && !viewState.gracePeriodHintShown) {
                    view?.showGracePeriodHint()
                    updateViewState(viewState.copy(gracePeriodHintShown = true))
                } else {
                    view?.handleError(error)
                }
            }
            ErrorCode.BLUETOOTH_TIMEOUT, ErrorCode.BLUETOOTH_OPERATION_IN_PROGRESS, ErrorCode.BLUETOOTH_CONNECTION_ERROR, ErrorCode.BLUETOOTH_NOT_CONNECTED, ErrorCode.UNABLE_TO_LOCK_DOORS, ErrorCode.UNABLE_TO_UNLOCK_DOORS, ErrorCode.UNABLE_TO_CHECKOUT, ErrorCode.UNABLE_TO_CONNECT, ErrorCode.NO_KEYHOLDER, ErrorCode.DEVICE_NOT_FOUND -> {
                view?.handleError(error, retryAction)
            }
            ErrorCode.UNABLE_TO_CONFIRM_PAYMENT_SCA -> {
                // The SCA payment error is stored in the state instead of shown as a dialog.
                // createViewModel then exposes it as checkoutErrorMessage.
                updateViewState(viewStateStream.first().toBlocking().single().updateError(error))
            }
            else -> {
                view?.handleError(error)
            }
        }
    }

    private fun addReportDamageSubscription(view: BookingView) {
        // Each click is resolved against the latest state into a damage report, which
        // DialDamageReport hands to the view.
        addSubscription(view.reportDamageClicks()
                .observeOn(mainScheduler)
                .withLatestFrom(viewStateStream, ResolveDamageReport)
                .subscribe(DialDamageReport(view), handleException))
    }

    /**
     * Invalidates the cached entry for the booking id each time keyholder changes between
     * CheckedOut states. The first CheckedOut always passes. For the sequence false, false, true,
     * it invalidates twice.
     */
    private fun addUpdateCacheOnKeyChange() {
        fun updateCache(checkedOut: BookingViewState.CheckedOut) {
            upcomingBookingsCache.invalidate(checkedOut.booking.id)
        }

        addSubscription(viewStateStream.ofType(BookingViewState.CheckedOut::class.java)
                .distinctUntilChanged { checkedOut: BookingViewState.CheckedOut -> checkedOut.keyholder }
                .subscribe({ updateCache(it) }, handleException))
    }

    private fun navigationAvailable(viewState: BookingViewState): Boolean {
        val station = viewState.station

        // Returns true only if a station exists and the package manager can handle a navigation
        // intent for its geolocation. With no station it returns false.
        return station?.let {
            packageManager.canHandle(packageManager.getNavigationIntent(it.geolocation))
        } ?: false
    }

    private fun addNavigateToStationSubscription(view: BookingView) {
        // ResolveStation may yield null from the latest state. filterNull drops those clicks, so
        // navigateToStation always gets a value.
        addSubscription(view.navigateToStationClicks()
                .withLatestFrom(viewStateStream, ResolveStation)
                .filterNull()
                .subscribe({
                    view.navigateToStation(it)
                }, handleException))
    }

    private fun selectDateTimeSubscription(view: BookingView): Subscription {
        // Clicks made while the state has no booking are dropped before the event is tracked and
        // the picker opens with the booking config. The chosen change goes through
        // UpdateBookingChangesTransformer. For an active booking, return notifications are
        // requested again.
        return view.selectDateTimeClicks()
                .withLatestFrom(viewStateStream, Func2 { _: Boolean, viewState: BookingViewState ->
                    viewState.booking
                }).filterNull()
                .doOnNext { trackingService.trackEvent(TrackingEvent.DATE_TIME_PICKER_BOOKING_DETAILS) }
                .flatMap { booking -> view.selectBookingDate(booking, config.booking) }
                .compose(UpdateBookingChangesTransformer(this, view))
                .doOnSuccess { booking ->
                    if (booking.isActive) {
                        bookingNotificationManager.requestVehicleReturnNotifications(booking)
                    }
                }
                .doOnSuccess(UpdateBookingSuccess(view))
                .withLatestFrom(viewStateStream, Func2 { result: Result<Booking>, viewState: BookingViewState ->
                    Pair(result, viewState)
                })
                .flatMap { (result, viewState) ->
                    result.either({ booking ->
                        bookingService.getBooking(booking.id).mapSuccess { bookingData: BookingData ->
                            if (viewState is BookingViewState.CheckedOut) {
                                // A checked-out screen keeps its key and hint fields and replaces
                                // only the booking.
                                viewState.copy(booking = bookingData.booking)
                            } else {
                                // Any other state, Initial included, becomes DataFetched with the
                                // freshly loaded booking and station.
                                BookingViewState.DataFetched(bookingData.booking, bookingData.station)
                            }
                        }
                    }, {
                        // Only the error code is carried forward. The error's message is not
                        // passed on.
                        Observable.just(Result.error<BookingViewState>(it.errorCode))
                    })
                }
                .subscribe({ result ->
                    result.doEither(Result.SuccessAction {
                        updateViewState(it)
                    }, Result.ErrorAction {
                        view.handleError(it)
                    })
                }, handleException)
    }
}
