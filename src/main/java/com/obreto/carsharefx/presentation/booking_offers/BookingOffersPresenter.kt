/*
 * Presenter for the booking offers screen: it turns view events into new immutable view states and
 * runs a chain of fetches that load tariffs, then stations, then offers. Ready and refresh events
 * write the state and push true into the tariff trigger. The tariff result picks a tariff id for
 * the query, and later steps are started through the two internal trigger subjects. Each fetch
 * uses switchMap, so a newer trigger drops the answer to an older pending request, and each answer
 * is merged into the latest view state by withLatestFrom. In the view model, a station whose
 * offers are null makes the screen show as loading.
 */
package com.obreto.carsharefx.presentation.booking_offers

import com.obreto.carsharefx.app.ApplicationPresenter
import com.obreto.carsharefx.authentication.repository.SessionRepository
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.booking_offer.model.BookingOffersResponse
import com.obreto.carsharefx.booking_offer.model.changeEnd
import com.obreto.carsharefx.booking_offer.model.changeStartExact
import com.obreto.carsharefx.booking_offer.model.slideBookingWindow
import com.obreto.carsharefx.booking_offer.service.BookingOfferService
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.core.service.DateService
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.station.service.StationService
import com.obreto.carsharefx.tariff.model.Tariff
import com.obreto.carsharefx.tariff.service.TariffService
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.util.AssetManager
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.util.LocationManager
import com.obreto.carsharefx.util.NumberFormatter

import java.util.Date

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler
import rx.functions.Func3
import rx.subjects.BehaviorSubject

/**
 * The scheduler is handed to the superclass; the observeOn calls below move result handling onto
 * it before state is written.
 */
class BookingOffersPresenter @Inject constructor(
    internal val bookingOfferService: BookingOfferService,
    private val stationService: StationService,
    private val config: Config,
    private val locationManager: LocationManager,
    @Named("mainScheduler") mainScheduler: Scheduler,
    private val applicationPresenter: ApplicationPresenter,
    private val sessionRepository: SessionRepository,
    private val assetManager: AssetManager,
    internal val tariffService: TariffService,
    private val numberFormatter: NumberFormatter,
    private val trackingService: TrackingService,
    private val dateService: DateService
) : ObservablePresenter<BookingOffersViewModel, BookingOffersViewState, BookingOffersView>(mainScheduler) {

    /**
     * A BehaviorSubject replays its last value to each new subscriber. If the view is attached
     * again after a true was pushed, fetchTariffs receives that true at once and fetches tariffs
     * again.
     */
    private val fetchTariffsStream = BehaviorSubject.create<Boolean>()  // Hot; emits only latest and subsequent items
    /**
     * This subject is internal, so code outside the class can push a trigger. Only true passes the
     * filter in fetchStations.
     */
    internal val stationsFetchTriggerStream = BehaviorSubject.create<Boolean>()  // Hot; emits only latest and subsequent items
    /**
     * The subject carries a whole view state, but the fetch reads only its query. States with no
     * stations are filtered out, so a date or tariff change made before stations are loaded sends
     * no offers request.
     */
    internal val bookingOffersFetchTriggerStream = BehaviorSubject.create<BookingOffersViewState>()  // Hot; emits only latest and subsequent items

    /**
     * Every stream below reads the current state from viewStateStream and writes through
     * updateViewState. They share only that state and the three trigger subjects.
     */
    override fun attachView(view: BookingOffersView) {
        super.attachView(view)
        addSubscription(reCreateLastQuery(view))
        addSubscription(showLoginHint(view))
        addSubscription(fetchData(view))
        addSubscription(refreshData(view))
        addSubscription(fetchTariffs(view))
        addSubscription(fetchStations(view))
        addSubscription(fetchBookingOffers(view))
        addSubscription(handleOnVehicleSelected(view))
        addSubscription(handleOnChangeDate(view))
        addSubscription(handleOnTariffSelected(view))
        addSubscription(handleCurrentTimeUpdate(view))
        addSubscription(handleOnMapClicked(view))
    }

    // region initialViewState
    override fun initialViewState(): BookingOffersViewState {
        // The start is offset from now and then rounded by roundStart. The end is built from the
        // rounded start, so the initial query always lasts exactly the default duration. For
        // example, if the start rounds to 10:15 and the default duration is 60 minutes, the end is
        // 11:15.
        val start = roundStart(DateUtils.addMinutes(dateService.now(), config.booking.defaultOffsetInMinutes))

        val end = DateUtils.addMinutes(start, config.booking.defaultDurationInMinutes)
        val query = BookingOfferQuery(start, end)

        // No stations are set here, and lastUpdate is stamped with the same clock used for the
        // start.
        return BookingOffersViewState(
            configuration = BookingOffersScreenConfiguration(
                maxDurationInMinutes = config.booking.maxDurationInMinutes,
                headerImage = assetManager.getImagePath("booking_offers_header.jpg")
            ),
            query = query,
            lastUpdate = dateService.now()
        )
    }
    // endregion initialViewState

    private fun isLoggedIn() = applicationPresenter.isLoggedIn()

    /**
     * The flag is read from the session repository on each access, so showLoginHint filters on the
     * value current when ready fires rather than on a cached one.
     */
    private val wasLoginHintShown
        get() = sessionRepository.wasLoginHintShown()


    // region createViewModel
    override fun createViewModel(viewState: BookingOffersViewState) = BookingOffersViewModel(
        configuration = viewState.configuration,
        query = viewState.query,
        stations = viewState.stations.filter { station -> station.bookingOffers != null }.map { station ->
            station.copy(bookingOffers = station.bookingOffers?.map { bookingOffer ->
                bookingOffer.copy(price = bookingOffer.price?.withFormattedPrices(numberFormatter))
            })
        },
        tariffs = viewState.tariffs,
        isLoading = viewState.stations.any { station -> station.bookingOffers == null },
        currentDateTime = dateService.now(),
        lastUpdate = viewState.lastUpdate
    )
    // endregion createViewModel

    // region reCreateLastQuery
    private fun reCreateLastQuery(view: BookingOffersView) =
        view.ready()
            .filter { viewReady -> viewReady }
            .withLatestFrom(viewStateStream, view.latestQuery(), { _, viewState, lastQuery ->
                lastQuery?.let { query ->
                    viewState.copy(
                        query = slideBookingWindow(dateService.now(), query)
                    )
                } ?: viewState
            })
            .subscribe { viewState -> updateViewState(viewState) }
    // endregion reCreateLastQuery

    // region showLoginHint
    private fun showLoginHint(view: BookingOffersView) =
        view.ready()
            .filter { viewReady -> viewReady && !isLoggedIn() && !wasLoginHintShown }
            .flatMap { view.showLoginHint() }
            .filter { hintShown -> hintShown }
            .subscribe { hintShown -> sessionRepository.setLoginHintShown(hintShown) }
    // endregion showLoginHint

    // region fetchData
    private fun fetchData(view: BookingOffersView) =
        view.ready()
            .filter { viewReady -> viewReady }
            .withLatestFrom(
                viewStateStream,
                { _, viewState -> viewState }
            )
            .observeOn(mainScheduler)
            .subscribe { viewState ->
                updateViewState(viewState)
                // This starts the tariffs, stations and offers chain. It fires only after the
                // ready state has been written.
                fetchTariffsStream.onNext(true)
            }
    // endregion fetchData

    // region refreshData
    private fun refreshData(view: BookingOffersView) =
        view.refreshed()
            .filter { refreshed -> refreshed }
            .withLatestFrom(
                viewStateStream,
                { _, viewState -> mapQueryToEarliestAvailableDate(viewState) }
            )
            .observeOn(mainScheduler)
            .subscribe { viewState ->
                updateViewState(viewState)
                // The refreshed state may already have a moved start (see
                // mapQueryToEarliestAvailableDate), and it is written before tariffs are fetched
                // again.
                fetchTariffsStream.onNext(true)
            }
    // endregion refreshData

    // region fetchTariffs
    private fun fetchTariffs(view: BookingOffersView) =
        fetchTariffsStream
            .filter { fetch -> fetch }
            .compose(Observable.Transformer<Boolean, Result<List<Tariff>>> { trigger ->
                trigger.switchMap { tariffService.getTariffs() }
            })
            .withLatestFrom(
                viewStateStream,
                { response, viewState -> updateTariffs(response, viewState) }
            )
            .observeOn(mainScheduler)
            // Stations are only requested once the tariff choice is in the query, because the
            // later offers query depends on it; an error goes to the view.
            .subscribe(HandleTariffsResult(this, view))
    // endregion fetchTariffs

    // region fetchStations
    private fun fetchStations(view: BookingOffersView) =
        stationsFetchTriggerStream
            .filter { fetch -> fetch }
            .compose(Observable.Transformer<Boolean, Result<List<Station>>> { trigger ->
                trigger.switchMap { fetchAndSortStations(view) }
            })
            .withLatestFrom(
                viewStateStream,
                { response, viewState -> updateStations(response, viewState) }
            )
            .observeOn(mainScheduler)
            // The new state has every station's offers reset to null, so the list shows as loading
            // until the offers arrive; an error goes to the view.
            .subscribe(HandleBookingOffersResult(this, view))
    // endregion fetchStations

    // region fetchBookingOffers
    private fun fetchBookingOffers(view: BookingOffersView) =
        bookingOffersFetchTriggerStream
            .filter { viewState -> viewState.stations.isNotEmpty() }
            .map(::deriveQuery)
            .compose(Observable.Transformer<BookingOfferQuery, Result<BookingOffersResponse>> { queries ->
                queries.switchMap { query -> bookingOfferService.getBookingOffers(query) }
            })
            // Merged on the main thread, into the state as it stands when the answer is written.
            .observeOn(mainScheduler)
            .withLatestFrom(
                viewStateStream,
                { response, viewState -> updateBookingOffers(response, viewState) }
            )
            .subscribe { result ->
                result.mapValue { viewState ->
                    updateViewState(viewState)
                    // On success the state is written and the value is returned wrapped again.
                    // Only a failed response reaches the error handler below.
                    Result.success(viewState)
                }.onError(Result.ErrorAction(BookingOffersErrorHandler(view)))
            }
    // endregion fetchBookingOffers

    // region handleOnVehicleSelected
    private fun handleOnVehicleSelected(view: BookingOffersView) =
        view.bookingOfferSelected()
            .map(OfferToQuery)
            .subscribe(ShowBookingOfferAction(view))
    // endregion handleOnVehicleSelected

    // region handleOnMapClicked
    private fun handleOnMapClicked(view: BookingOffersView) =
        view.selectMapClicked()
            .filter { clicked -> clicked }
            .withLatestFrom(viewStateStream, { _, viewState -> viewState.query })
            .observeOn(mainScheduler)
            .subscribe(SwitchToMapAction(view))
    // endregion handleOnMapClicked

    // region handleOnChangeDate
    private fun handleOnChangeDate(view: BookingOffersView) =
        view.selectDateTimeClicked()
            .withLatestFrom(
                viewStateStream,
                { _, viewState -> viewState.query }
            )
            .doOnNext {
                // The event is tracked each time the picker is opened, before the picker is shown.
                trackingService.trackEvent(TrackingEvent.DATE_TIME_PICKER_BOOKING_OFFERS)
            }
            .flatMap { query -> view.selectBookingDate(query, config.booking) }
            .withLatestFrom(viewStateStream, { query, viewState -> updateBookingDate(query, viewState) })
            .subscribe { viewState ->
                updateViewState(viewState)
                // The state with cleared offers is written first, so the list shows as loading.
                // The same state is then pushed as the trigger that fetchBookingOffers turns into
                // a query.
                bookingOffersFetchTriggerStream.onNext(viewState)
            }
    // endregion handleOnChangeDate

    // region handleOnTariffSelected
    private fun handleOnTariffSelected(view: BookingOffersView) =
        view.tariffSelected()
            .withLatestFrom(
                viewStateStream,
                { tariffId, viewState -> updateTariff(tariffId, viewState) }
            )
            .subscribe { viewState ->
                updateViewState(viewState)
                // As with a date change, offers were cleared in updateTariff. The new tariff id
                // reaches the offers request through the pushed state's query.
                bookingOffersFetchTriggerStream.onNext(viewState)
            }
    // endregion handleOnTariffSelected

    // region handleCurrentTimeUpdate
    private fun handleCurrentTimeUpdate(view: BookingOffersView) =
        view.updateCurrentTime()
            .filter { update -> update }
            .withLatestFrom(
                viewStateStream,
                { _, viewState -> viewState }
            )
            .subscribe { viewState -> updateViewState(viewState) }
    // endregion handleCurrentTimeUpdate

    // region updateTariffs
    private fun updateTariffs(tariffsResult: Result<List<Tariff>>, viewState: BookingOffersViewState) =
        tariffsResult.mapValue { tariffs ->
            val selectableTariffIds = tariffs.map { tariff -> tariff.id }
            // With no tariffs returned, the selection is cleared to null and the remaining tariffs
            // list is empty.
            val selectedTariffId = if (selectableTariffIds.isEmpty()) {
                null
            } else {
                // The current tariff is kept if it is still offered; otherwise the first in the
                // list is chosen. For example, a stored "b" with tariffs ["a","b"] stays "b",
                // while a stored "b" with tariffs ["a","c"] becomes "a".
                viewState.query.tariffId.let { selectedTariffId -> if (selectableTariffIds.contains(selectedTariffId)) selectedTariffId else selectableTariffIds.first() }
            }
            // lastUpdate is refreshed here, although stations and offers are left as they were.
            Result.success(viewState.copy(
                query = viewState.query.copy(tariffId = selectedTariffId),
                tariffs = tariffs,
                lastUpdate = dateService.now()
            ))
        }
    // endregion updateTariffs

    // region fetchAndSortStations
    internal fun fetchAndSortStations(view: BookingOffersView) =
        Observable.combineLatest<Result<List<Station>>, Geolocation?, String?, Result<List<Station>>>(
            stationService.getStations(),
            locationUpdates(),
            view.stationSelectionStream(),
            Func3 { stationsResult, userLocation, selectedStationId ->
                stationsResult.mapValue { stations ->
                    Result.success(calculateDistancesAndSortStations(stations, userLocation, selectedStationId))
                }
            }
        ).first()
    // endregion fetchAndSortStations

    // region updateStations
    private fun updateStations(stationsResult: Result<List<Station>>, viewState: BookingOffersViewState) =
        stationsResult.mapValue { stations ->
            Result.success(viewState.copy(
                // Reset all former bookingOffers.
                stations = stations.map { station: Station -> station.copy(bookingOffers = null) },
                lastUpdate = dateService.now()
            ))
        }
    // endregion updateStations

    // region updateBookingOffers
    private fun updateBookingOffers(bookingOffersResult: Result<BookingOffersResponse>, viewState: BookingOffersViewState) =
        bookingOffersResult.mapValue { response ->
            Result.success(viewState.copy(
                stations = mergeBookingOffers(response, viewState.stations),
                lastUpdate = dateService.now()
            ))
        }
    // endregion updateBookingOffers

    internal fun calculateDistancesAndSortStations(stations: List<Station>, userLocation: Geolocation?, selectedStationId: String?): List<Station> =
        stations
            .let { stations -> stations.find { station -> station.id == selectedStationId } to stations }
            .let { (selectedStation, stations) ->
                stations.asSequence()
                    .map { station: Station -> station.copy(distanceInMeters = calculateDistance(station.location, userLocation)) }
                    .sortedWith(Comparator { station1, station2 -> compareValues(station1.distanceInMeters, station2.distanceInMeters) })
                    .sortedWith(Comparator { station1, station2 -> compareValues(if (selectedStation != null) calculateDistance(station1.location, selectedStation.location) else station1.distanceInMeters, if (selectedStation != null) calculateDistance(station2.location, selectedStation.location) else station2.distanceInMeters) })
                    .sortedWith(Comparator { station1, station2 -> compareValues(if (station1.id == selectedStationId) 0 else 1, if (station2.id == selectedStationId) 0 else 1) })
                    .toList()
            }

    /**
     * The start is moved only when now is more than 15 minutes past the query start. For example,
     * with a start of 10:00, a refresh at 10:10 keeps the query, while a refresh at 10:20 resets
     * the start from 10:20 through updateStart.
     */
    private fun mapQueryToEarliestAvailableDate(viewState: BookingOffersViewState): BookingOffersViewState {
        val value = dateService.now()
        // Date.after is strict, so a refresh at exactly start plus 15 minutes keeps the old start.
        return if (value.after(DateUtils.addMinutes(viewState.query.start, 15))) {
            updateStart(value, viewState)
        } else {
            viewState
        }
    }

    /**
     * The new start goes through the same rounding as the initial state. Every station's offers
     * are reset to null so the list shows as loading until new offers arrive.
     */
    private fun updateStart(start: Date, viewState: BookingOffersViewState) =
        viewState.copy(
            query = changeStartExact(viewState.query, roundStart(start)),
            stations = viewState.stations.map { station: Station -> station.copy(bookingOffers = null) }
        )

    /**
     * Both the initial start and a refreshed start pass through this one call, so they follow the
     * same rounding rule.
     */
    private fun roundStart(start: Date): Date =
       DateUtils.roundToQuarterHour(start, 5, true)

    /**
     * The picked query replaces the stored one whole, so whatever tariff id it carries becomes the
     * selection.
     */
    private fun updateBookingDate(query: BookingOfferQuery, viewState: BookingOffersViewState) =
        // Resets all bookingOffers to null to make the app mimic the loading behavior from the initial viewState.
        viewState.copy(
            query = query,
            stations = viewState.stations.map { station: Station -> station.copy(bookingOffers = null) }
        )

    /**
     * The configured default and maximum durations are passed to changeEnd along with the new end.
     * Offers are cleared, as in the other query updates.
     */
    private fun updateEnd(end: Date, viewState: BookingOffersViewState) =
        viewState.copy(
            query = changeEnd(viewState.query, end, config.booking.defaultDurationInMinutes, config.booking.maxDurationInMinutes),
            stations = viewState.stations.map { station: Station -> station.copy(bookingOffers = null) }
        )

    /**
     * A null tariff id is stored as is, leaving the query with no tariff selected.
     */
    private fun updateTariff(tariffId: String?, viewState: BookingOffersViewState) =
        viewState.copy(
            query = viewState.query.copy(tariffId = tariffId),
            stations = viewState.stations.map { station: Station -> station.copy(bookingOffers = null) }
        )

    /**
     * Without location access, a single null is emitted. The combineLatest in fetchAndSortStations
     * still gets a value and fires, and every station's distance becomes null.
     */
    private fun locationUpdates(): Observable<out Geolocation?> =
        if (locationManager.getLocationAccessible()) locationManager.getLocationStream() else Observable.just(null)

    /**
     * Used as a method reference in fetchBookingOffers, so a pushed view state maps to the query
     * sent to the service.
     */
    private fun deriveQuery(viewState: BookingOffersViewState) = viewState.query

    /**
     * The result is null when the user's location is unknown or the distance is NaN. Otherwise it
     * is truncated toward zero by toInt; for example, 152.8 meters becomes 152.
     */
    private fun calculateDistance(stationLocation: Geolocation, userLocation: Geolocation?) =
        userLocation?.let { location ->
            stationLocation.distanceTo(location).takeIf{ distance -> ! distance.isNaN() }?.toInt()
        }

    /**
     * Each station gets its own list filtered from the whole response. A station with no matching
     * offer gets an empty list, not null, so it counts as loaded and appears in the view model. An
     * offer matches through its vehicle's station id or its vehicle group's station id, so it can
     * be listed under two stations if those ids differ.
     */
    private fun mergeBookingOffers(bookingOffersResponse: BookingOffersResponse, stations: List<Station>) =
        stations.map { station ->
            station.copy(
                bookingOffers =
                    bookingOffersResponse.bookingOffers
                        .filter { bookingOffer ->
                            bookingOffer.vehicle?.stationId == station.id || bookingOffer.vehicleGroup?.stationId == station.id
                        })
        }
}
