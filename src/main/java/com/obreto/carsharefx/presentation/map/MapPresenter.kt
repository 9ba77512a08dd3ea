/*
 * Drives the map screen: two Rx subscriptions started on attach copy station lists and the user's
 * location into one shared view state, which createViewModel turns into a view model. The location
 * path asks for permission whenever the view signals ready or retry, reports the outcome to the
 * view, and ends after the first location. Both paths read the current state through
 * withLatestFrom.
 */
package com.obreto.carsharefx.presentation.map

import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.station.service.StationService
import com.obreto.carsharefx.util.LocationManager
import com.obreto.carsharefx.util.PermissionManager

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.Scheduler

class MapPresenter @Inject constructor(
        @Named("mainScheduler")
        mainScheduler: Scheduler,
        private val stationService: StationService,
        private val permissionManager: PermissionManager,
        private val locationManager: LocationManager,
        private val config: Config
) : ObservablePresenter<MapViewModel, MapViewState, MapView>(mainScheduler) {

    override fun attachView(view: MapView) {
        super.attachView(view)
        // The station and location subscriptions run independently, so either may update the view
        // state first; both update it on the main thread, so neither overwrites the other.
        addSubscription(fetchStations())
        addSubscription(accessLocation(view))
    }

    override fun initialViewState(): MapViewState = MapViewState()

    /**
     * Location accessibility is read from the location manager each time a view model is built and
     * negated; whether location is ignored comes from config.
     */
    override fun createViewModel(viewState: MapViewState) =
            MapViewModel(
                    viewState.stations,
                    viewState.location,
                    config.map.ignoreUserLocation,
                    !locationManager.getLocationAccessible()
            )

    private fun fetchStations() =
            stationService.stations
                    .observeOn(mainScheduler)
                    .withLatestFrom(viewStateStream) { result, state ->
                        result.mapValue {
                            Result.success(state.copy(stations = it))
                        }
                    }.subscribe {
                        it.onSuccess(::updateViewState)
                    }

    private fun accessLocation(view: MapView) =
            Observable.merge(
                    view.ready(), view.locationAccessRetryStream
            ).filter { it }
                    .flatMap {
                        permissionManager.requestPermissionToAccessLocation()
                    }.doOnNext {
                        if (it) {
                            view.onLocationAccessGranted()
                        } else {
                            // The flag is true when no rationale should be shown, and the view
                            // receives it as insistentlyDenied.
                            view.onLocationAccessDenied(
                                    !permissionManager.shouldShowRequestPermissionToAccessLocationRationale()
                            )
                        }
                    }.filter { it }
                    .switchMap {
                        // switchMap drops the previous location stream on each new grant, and
                        // take(1) below ends the whole chain, retries included, after the first
                        // location.
                        locationManager.getLocationStream()
                    }.withLatestFrom(viewStateStream) { location, state ->
                        state.copy(location = location)
                    }.take(1)
                    .subscribe(::updateViewState)

}
