/*
 * Presents a booking offer for one query and keeps it current as the user changes the time,
 * redeems a voucher, logs in or moves. Every query path calls BookingOfferService.getBookingOffer
 * and passes the result through handleResponse, which folds it into a BookingOfferViewState. That
 * state is then either stored with updateViewState or sent to view.handleError. View events are
 * joined to the latest state through viewStateStream via withLatestFrom. createViewModel formats
 * that state for display. The date picker does not fetch directly: it pushes the chosen query into
 * queryChangedStream, which the fetch subscription set up in attachView consumes.
 */
package com.obreto.carsharefx.presentation.booking_offer

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ApplicationPresenter
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.booking_offer.model.BookingOfferStationContainer
import com.obreto.carsharefx.booking_offer.service.BookingOfferService
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.util.LocationManager
import com.obreto.carsharefx.util.NumberFormatter
import com.obreto.carsharefx.util.PackageManager
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.subjects.PublishSubject

class BookingOfferPresenter @Inject constructor(
    @Named("mainScheduler") mainScheduler: Scheduler,
    private val config: Config,
    private val bookingOfferService: BookingOfferService,
    private val packageManager: PackageManager,
    private val locationManager: LocationManager,
    private val applicationPresenter: ApplicationPresenter,
    private val numberFormatter: NumberFormatter,
    private val trackingService: TrackingService
) : ObservablePresenter<BookingOfferViewModel, BookingOfferViewState, BookingOfferView>(mainScheduler) {
    /**
     * Fed only by handleDateChangeSubscription and read only by
     * fetchBookingOfferOnQueryChangeSubscription. Being a PublishSubject, it does not replay, so a
     * query pushed before attachView subscribes is not fetched.
     */
    private val queryChangedStream = PublishSubject.create<BookingOfferQuery>()

    /**
     * Re-read from applicationPresenter on every access, so checkLoginState sees the login state
     * at click time.
     */
    private val isLoggedIn: Boolean
        get() = applicationPresenter.isLoggedIn()

    /**
     * Rebuilt from the current state each time. Price and voucher values get their display strings
     * from numberFormatter, and currentDateTime is the time of this build.
     */
    override fun createViewModel(viewState: BookingOfferViewState): BookingOfferViewModel {
        val price = viewState.bookingOffer?.price
        val vehicle = viewState.bookingOffer?.vehicle
        val vehicleGroup = viewState.bookingOffer?.vehicleGroup
        // With no station yet, or no navigation intent, navigationAvailable is false.
        val navigationIntent = viewState.station?.let { packageManager.getNavigationIntent(it.geolocation) }
        val canHandleNavigationIntent = navigationIntent != null && packageManager.canHandle(navigationIntent)
        val vouchers = viewState.bookingOffer?.vouchers

        val screenConfig = BookingOfferScreenConfiguration(
            maxDurationInMinutes = config.booking.maxDurationInMinutes
        )

        val screenModel = BookingOfferScreenModel(
            voucherInvalid = viewState.voucherInvalid
        )

        return BookingOfferViewModel(
            configuration = screenConfig,
            bookingOffer = screenModel,
            query = viewState.query,
            price = price?.withFormattedPrices(numberFormatter),
            vehicle = vehicle,
            vehicleGroup = vehicleGroup,
            station = viewState.station,
            navigationAvailable = canHandleNavigationIntent,
            currentDateTime = Date(),
            vouchers = vouchers?.map { it.withFormattedDiscount(numberFormatter) }
        )
    }

    /**
     * Every subscription is registered only after super.attachView has received the initial state,
     * and all of them join view events to viewStateStream.
     */
    override fun attachView(view: BookingOfferView, initialViewState: BookingOfferViewState?) {
        super.attachView(view, initialViewState)

        addSubscription(fetchBookingOfferOnQueryChangeSubscription(view))

        addSubscription(handleDateChangeSubscription(view))

        addSubscription(handleBookVehicleClickSubscription(view))

        addSubscription(updateDistanceOnLocationChangeSubscription(view))

        addSubscription(handleNavigateToStationClickSubscription(view))

        addSubscription(redeemVoucherClicked(view))
    }

    /**
     * Starts with no offer or station, and fetches the given query once. On this first load, a
     * NOT_AVAILABLE answer is reported as BOOKING_OFFER_EXPIRED, while later time changes report
     * BOOKING_OFFER_TIME_CHANGE_NOT_POSSIBLE.
     */
    fun attachViewWithInitialValues(view: BookingOfferView, query: BookingOfferQuery) {

        attachView(view, BookingOfferViewState(
            query = query,
            bookingOffer = null,
            station = null,
            voucherInvalid = false
        ))

        val initialRequestQuery = Observable.just(query)

        addSubscription(fetchBookingOffer(initialRequestQuery, view, ErrorCode.BOOKING_OFFER_EXPIRED))
    }

    private fun fetchBookingOfferOnQueryChangeSubscription(view: BookingOfferView): Subscription {
        val requestStream = queryChangedStream.asObservable()

        return fetchBookingOffer(requestStream, view, ErrorCode.BOOKING_OFFER_TIME_CHANGE_NOT_POSSIBLE)
    }

    /**
     * notAvailableErrorCode is passed to remapBookingOfferNotAvailableError; when it is null, the
     * service error reaches the view unchanged. A stream error is turned into a single UNKNOWN
     * error result.
     */
    private fun fetchBookingOffer(
        queryStream: Observable<BookingOfferQuery>,
        view: BookingOfferView,
        notAvailableErrorCode: ErrorCode?
    ): Subscription {
        // The first observeOn puts the spinner on the main scheduler. The second one brings the
        // service result back there before hiding the spinner and updating state. switchMap drops
        // the response of an older request once a newer query arrives.
        return queryStream
                .observeOn(mainScheduler)
                .doOnNext { view.showSpinner(R.string.loading_vehicle) }
                .switchMap { bookingOfferService.getBookingOffer(it) }
                .observeOn(mainScheduler)
                .doOnNext { view.hideSpinner() }
                .map { remapBookingOfferNotAvailableError(it, notAvailableErrorCode) }
                .withLatestFrom(viewStateStream) { result, viewState ->
                    handleResponse(result, viewState)
                }
                .onErrorResumeNext { Observable.just(Result.error(ErrorCode.UNKNOWN)) }
                .subscribe {
                    // A success replaces the stored view state, and an error is handed to the
                    // view.
                    it.doEither(
                        { updateViewState(it) },
                        { view.handleError(it) }
                    )
                }
    }

    /**
     * Replaces a `BOOKING_OFFER_NOT_AVAILABLE` error with the given error code, if one is given.
     */
    private fun remapBookingOfferNotAvailableError(
        result: Result<BookingOfferStationContainer>,
        notAvailableErrorCode: ErrorCode?
    ): Result<BookingOfferStationContainer> {
        // Example: NOT_AVAILABLE with BOOKING_OFFER_EXPIRED given becomes EXPIRED. With null, or
        // with any other error or a success, the result is returned as is.
        return when {
            result.isError && result.error.errorCode == ErrorCode.BOOKING_OFFER_NOT_AVAILABLE &&
                    notAvailableErrorCode != null -> Result.error(notAvailableErrorCode)

            else -> result
        }
    }

    /**
     * Only true clicks open the picker, seeded with the query from the latest state. The picked
     * query triggers a new fetch through queryChangedStream.
     */
    private fun handleDateChangeSubscription(view: BookingOfferView): Subscription {
        return view.selectTimeClicked()
                .filter { show -> show }
                .withLatestFrom(viewStateStream) { _, viewState -> viewState.query }
                .doOnNext { trackingService.trackEvent(TrackingEvent.DATE_TIME_PICKER_BOOKING_OFFER) }
                .observeOn(mainScheduler)
                .flatMap { query -> view.selectBookingDate(query, config.booking) }
                .subscribe { queryChangedStream.onNext(it) }
    }

    private fun handleBookVehicleClickSubscription(
        view: BookingOfferView
    ): Subscription {
        // Confirmation is reached in two ways: a click while logged in, or a login completing
        // after the offer was reloaded. Success destructures the view state and requires its
        // bookingOffer and station to be loaded. A LOGIN_REQUIRED error goes to view.handleError.
        return Observable.merge(bookVehicleClick(view), login(view))
                .onErrorResumeNext { Observable.just(Result.error(ErrorCode.UNKNOWN, it.message)) }
                .subscribe {
                    it.doEither(
                        { (_, bookingOffer, station) ->
                            view.showBookingConfirmation(bookingOffer!!, station!!)
                        },
                        { error -> view.handleError(error) }
                    )

                }
    }

    private fun updateDistanceOnLocationChangeSubscription(
        view: BookingOfferView
    ): Subscription {
        // Location updates start the first time permission is reported granted, and later grant
        // events are ignored. Each new location recomputes the station distance against the latest
        // state.
        return view.locationGranted()
                .takeFirst { it }
                .switchMap { locationManager.getLocationStream() }
                .withLatestFrom(viewStateStream) { geolocation, viewState ->
                    updateDistanceToStation(geolocation, viewState)
                }
                .subscribe { updateViewState(it) }
    }

    private fun handleNavigateToStationClickSubscription(
        view: BookingOfferView
    ): Subscription {
        // A click before any station has loaded is dropped.
        return view.navigateClicked()
                .filter { shouldNavigate -> shouldNavigate }
                .withLatestFrom(viewStateStream) { _, viewState -> viewState.station }
                .subscribe { station -> if (station != null) view.navigateToStation(station) }
    }

    private fun bookVehicleClick(
        view: BookingOfferView
    ): Observable<Result<BookingOfferViewState>> {
        // Each click is checked against the login state at that moment. A successful check is
        // replaced with the current view state, and when logged out the LOGIN_REQUIRED error
        // passes through.
        return view.bookVehicleStream()
                .map { checkLoginState() }
                .withLatestFrom(viewStateStream, { result, viewState ->
                    result.mapValue { Result.success(viewState) }
                })
    }

    /**
     * Refetches with the current query plus the entered voucher, under the loading_vehicle
     * message. A rejected voucher (UNABLE_TO_REDEEM_VOUCHER) does not reach handleError:
     * handleResponse keeps the old offer and sets voucherInvalid.
     */
    private fun redeemVoucherClicked(view: BookingOfferView): Subscription {
        return view.redeemVoucherStream()
                .withLatestFrom(viewStateStream) { voucher, viewState -> viewState.query.copy(voucher = voucher) }
                .observeOn(mainScheduler)
                .compose {
                    whileLoading(it, view, R.string.loading_vehicle) { query ->
                        bookingOfferService.getBookingOffer(query)
                    }
                }
                .observeOn(mainScheduler)
                .withLatestFrom(viewStateStream) { result, viewState -> handleResponse(result, viewState) }
                .onErrorResumeNext { Observable.just(Result.error(ErrorCode.UNKNOWN)) }
                .subscribe {
                    it.doEither(
                        { updateViewState(it) },
                        { view.handleError(it) }
                    )
                }
    }

    // Reloads the booking offer once the user has logged in; the current login state is skipped.
    private fun login(view: BookingOfferView): Observable<Result<BookingOfferViewState>> {
        // Only transitions to logged in count. The view is told first, and then the current query
        // is refetched with NOT_AVAILABLE shown as EXPIRED. Successes are stored here, and the
        // same results also flow on to the merge in handleBookVehicleClickSubscription, which
        // opens the confirmation.
        return applicationPresenter.loggedInStateStream
                .skip(1)
                .filter { it }
                .observeOn(mainScheduler)
                .doOnNext { view.onLogin() }
                .withLatestFrom(viewStateStream) { _, viewState -> viewState.query }
                .observeOn(mainScheduler)
                .compose {
                    whileLoading(
                        it,
                        view,
                        R.string.loading_vehicle
                    ) { query -> bookingOfferService.getBookingOffer(query) }
                }
                .map { remapBookingOfferNotAvailableError(it, ErrorCode.BOOKING_OFFER_EXPIRED) }
                .withLatestFrom(viewStateStream) { result, viewState -> handleResponse(result, viewState) }
                .doOnNext { it.onSuccess { updateViewState(it) } }
    }

    /**
     * The stored query comes from the response rather than from the request. voucherCode and
     * tariffId are copied from that query onto the offer, and a success clears voucherInvalid.
     * Only UNABLE_TO_REDEEM_VOUCHER is turned into a success; every other error is passed on.
     */
    private fun handleResponse(
        result: Result<BookingOfferStationContainer>,
        viewState: BookingOfferViewState
    ): Result<BookingOfferViewState> {
        return result.either(
            {
                val station = it.station
                val query = it.bookingOfferResponse.query
                val response = it.bookingOfferResponse.bookingOffer
                val tariffId = query.tariffId
                val bookingOffer = response.copy(voucherCode = query.voucher, tariffId = tariffId)
                Result.success(viewState.copy(
                    query = query,
                    bookingOffer = bookingOffer,
                    station = station,
                    voucherInvalid = false
                ))
            },
            {
                if (it.errorCode == ErrorCode.UNABLE_TO_REDEEM_VOUCHER) {
                    Result.success(viewState.copy(voucherInvalid = true))
                } else {
                    Result.error(it)
                }
            }
        )
    }

    /**
     * Maps login state to a Result so the click path can carry LOGIN_REQUIRED as an ordinary
     * error.
     */
    private fun checkLoginState(): Result<Boolean> {
        return if (isLoggedIn) {
            Result.success(true)
        } else {
            Result.error(ErrorCode.LOGIN_REQUIRED)
        }
    }

    private fun updateDistanceToStation(
        geolocation: Geolocation?,
        viewState: BookingOfferViewState
    ): BookingOfferViewState {
        // With no location or no station yet, the state is returned unchanged.
        return if (geolocation == null || viewState.station == null) {
            viewState
        } else {
            val station = viewState.station
            // A NaN distance leaves distanceInMeters null. Otherwise it is truncated, so 1234.7
            // becomes 1234.
            val distance = station.geolocation.distanceTo(geolocation)
            val stationWithDistance = Station(
                id = station.id,
                name = station.name,
                htmlDescription = station.htmlDescription,
                address = station.address,
                geolocation = station.geolocation,
                bookingOffers = station.bookingOffers,
                image = station.image,
                distanceInMeters = if (!distance.isNaN()) distance.toInt() else null
            )
            // Only the station is replaced; query, offer and voucher flag are kept from the latest
            // state.
            viewState.copy(station = stationWithDistance)
        }
    }
}
