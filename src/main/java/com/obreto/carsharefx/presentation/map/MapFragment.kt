/*
 * Shows stations as clustered pins on a Google map and describes the selected station in a bottom
 * sheet. The presenter is attached in onCreate and sends MapViewModel data to renderData, which
 * rebuilds the cluster items and moves the camera at most once per fragment lifetime. The map
 * arrives asynchronously through getMapAsync; onMapReady builds the cluster manager, and once
 * tiles have loaded readyStream emits true through ready(). The selection lives in
 * activeClusterItem: marker clicks, the map-loaded callback and renderStations set it, and hiding
 * the sheet clears it. The zoom flag and the selected item survive recreation through the saved
 * state.
 */
package com.obreto.carsharefx.presentation.map

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ActivityModule
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.presentation.core.BaseFragment
import com.obreto.carsharefx.presentation.core.MainActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.search.OnSearchSwapListener
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import javax.inject.Inject

import okhttp3.OkHttpClient

import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

class MapFragment : BaseFragment(), MapView {

    companion object {

        /**
         * Bundle keys for the zoom flag and the selected cluster item, which is stored as a
         * Serializable.
         */
        const val STATE_ZOOMED = "bundle:key:zoomed"
        const val STATE_SELECTED = "bundle:key:selected"

        @JvmStatic
        fun newInstance() = MapFragment()
    }

    @Inject
    lateinit var presenter: MapPresenter

    /**
     * Starts at false so a subscriber gets a value at once; it becomes true when the map has
     * loaded and false again in onDestroyView.
     */
    private val readyStream = BehaviorSubject.create<Boolean>(false)
    /**
     * Emits true each time the user taps retry in the location rationale dialog.
     */
    private val locationAccessRetrySubject = PublishSubject.create<Boolean>()

    override val trackingEvent = TrackingEvent.MAP_SCREEN_VIEWED

    /**
     * Once true, updateViewportWithLocations returns early, so later data never moves the camera
     * again; it is reset only in onDestroy or restored from saved state.
     */
    private var alreadyZoomed: Boolean = false

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * The item whose marker shows the active pin; a restored value is applied only in the
     * map-loaded callback, because markers do not exist before that.
     */
    private var activeClusterItem: MapClusterItem? = null
    private lateinit var clusterRenderer: DefaultClusterRenderer<MapClusterItem>

    private var clusterManager: ClusterManager<MapClusterItem>? = null
    private var googleMap: GoogleMap? = null
    /**
     * Read by onPrepareOptionsMenu, so the List item stays disabled until the map has loaded.
     */
    private var mapReady: Boolean = false
    private lateinit var stationInfoContainer: View

    private var searchSwapListener: OnSearchSwapListener<BookingOfferQuery>? = null

    private var picasso: Picasso? = null

    /**
     * Set only by updateViewport, and a non-null value makes later locations be ignored.
     */
    var location: Geolocation? = null
    /**
     * Keyed by station id; used to refill a cluster manager that is rebuilt for a new map.
     */
    var stations: Map<String, Station>? = null

    override val locationAccessRetryStream: Observable<Boolean>
        get() = locationAccessRetrySubject.asObservable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Injection must come before attachView below, because presenter is lateinit.
        App.getAppComponent(context)
            .newActivitySubcomponent(ActivityModule(activity))
            .inject(this)

        if (savedInstanceState != null) {
            alreadyZoomed = savedInstanceState.getBoolean(STATE_ZOOMED, false)
            activeClusterItem = savedInstanceState.getSerializable(STATE_SELECTED) as MapClusterItem?
        }

        // Detached in onDestroy, so the presenter spans the whole fragment and outlives each view.
        presenter.attachView(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_ZOOMED, alreadyZoomed)
        outState.putSerializable(STATE_SELECTED, activeClusterItem)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        super.onCreateView(layoutInflater, parent, state)
        return layoutInflater.inflate(R.layout.fragment_map, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stationInfoContainer = view.findViewById(R.id.station_info_container)
        // Hideable with collapse skipped, so the sheet is only ever hidden or fully expanded.
        bottomSheetBehavior = BottomSheetBehavior.from(stationInfoContainer)
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.skipCollapsed = true
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Hiding by swipe or by a map tap resets the active pin and nulls
                    // activeClusterItem through setActiveMarker(null).
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) setActiveMarker(null)
                }

                override fun onSlide(view: View, v: Float) {}
            })

        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // Nothing touches googleMap before this callback runs.
        mapFragment.getMapAsync { onMapReady(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // The item is matched by its title in onOptionsItemSelected, so both "List" strings must
        // stay equal.
        val item = menu.add("List")
        item.setIcon(R.drawable.ic_format_list_bulleted_black_24dp)
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The animation callbacks below invalidate the menu, so this check runs again when a
        // fragment animation starts, repeats and ends.
        enableAllMenuItems(menu, mapReady && !isFragmentAnimationRunning())
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.title == "List") {
            searchSwapListener?.showList()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAnimationStart(animation: Animation?) {
        super.onAnimationStart(animation)
        activity?.invalidateOptionsMenu()
    }

    override fun onAnimationRepeat(animation: Animation?) {
        super.onAnimationRepeat(animation)
        activity?.invalidateOptionsMenu()
    }

    override fun onAnimationEnd(animation: Animation?) {
        super.onAnimationEnd(animation)
        activity?.invalidateOptionsMenu()
    }

    private fun onMapReady(map: GoogleMap) {

        // The cluster manager and its renderer are built again whenever a new map instance is
        // delivered. The map listeners below are set again on every call.
        if (clusterManager == null || googleMap !== map) {
            clusterManager = ClusterManager(context, map)

            // Zooms to fit every clustered station that has a LatLng, with padding; returning true
            // consumes the click.
            clusterManager?.setOnClusterClickListener { cluster ->
                val latLngBounds = LatLngBounds
                    .builder()
                    .apply { cluster.items.forEach { Geolocation.convertToLatLng(it.station.geolocation)?.let { include(it) } } }
                    .build()
                map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        latLngBounds,
                        resources.getDimensionPixelSize(R.dimen.map_padding)
                    )
                )
                true
            }

            // Centers on the tapped station and selects it, which also expands the sheet.
            clusterManager?.setOnClusterItemClickListener { clusterItem ->
                map.animateCamera(CameraUpdateFactory.newLatLng(clusterItem.position))
                setActiveClusterItem(clusterItem)
                true
            }
            // The renderer is set before renderStations adds items, so withMarker looks up markers
            // in this renderer.
            clusterRenderer = StationMapRenderer(context, map, clusterManager!!)
            clusterManager?.renderer = clusterRenderer
            // A rebuilt manager starts empty, so the stations already shown are added again.
            stations?.values?.toList()?.let { renderStations(it) }
        }

        // After tiles load: signals readiness, applies a restored selection and enables the menu.
        map.setOnMapLoadedCallback {
            readyStream.onNext(true)
            setActiveClusterItem(activeClusterItem)
            mapReady = true
            activity?.invalidateOptionsMenu()
        }

        // The cluster manager re-clusters when the camera stops and routes marker taps to the
        // click listeners above.
        map.setOnCameraIdleListener(clusterManager)
        map.setOnMarkerClickListener(clusterManager)

        map.setOnMapClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Stored last, so the identity check at the top can detect the next different map.
        googleMap = map
    }

    private fun setActiveClusterItem(clusterItem: MapClusterItem?) {
        // A null item is ignored, so with nothing restored the sheet stays hidden.
        if (clusterItem == null) return
        setActiveMarker(clusterItem)
        updateStationInfo(clusterItem.station)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroyView() {
        mapReady = false
        super.onDestroyView()
        // Emitted after super, and it passes ready()'s filter because it differs from the true
        // sent on load.
        readyStream.onNext(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        stations = null
        location = null
        activeClusterItem = null
        alreadyZoomed = false
        // Removes markers from the map and shuts down the image loader built in updateStationInfo.
        googleMap?.clear()
        picasso?.shutdown()
        picasso = null

        presenter.detachView()
    }

    /**
     * distinctUntilChanged drops the repeated true the loaded callback sends for each map load.
     */
    override fun ready() = readyStream.distinctUntilChanged().asObservable()
    /**
     * These streams complete without emitting anything.
     */
    override fun resumed() = rx.Observable.empty<Boolean>()
    override fun resumedFromBackground() = rx.Observable.empty<Boolean>()
    override fun refreshed() = rx.Observable.empty<Boolean>()

    override fun renderData(viewModel: MapViewModel) {
        // An empty list returns early, keeping the pins and camera as they were.
        if (viewModel.stations.isEmpty()) return

        renderStations(viewModel.stations)

        // Fits all stations when location is ignored or inaccessible; otherwise frames around the
        // location when one is given, and leaves the camera alone when none is.
        if (viewModel.locationIgnored || viewModel.locationInaccessible) {
            updateViewportWithStations(viewModel.stations)
        } else {
            viewModel.location?.let { updateViewport(viewModel.stations, it) }
        }
    }

    override fun onLocationAccessGranted() {
        googleMap?.isMyLocationEnabled = true
    }

    override fun onLocationAccessDenied(insistentlyDenied: Boolean) {
        if (insistentlyDenied) return
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.location_rationale_title))
                .setMessage(getString(R.string.location_rationale))
                .setPositiveButton(R.string.retry) { _, _ ->
                    locationAccessRetrySubject.onNext(true)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    /**
     * Rebuilds all items from scratch; a station that was selected before regains
     * activeClusterItem if its id is still in the list.
     */
    private fun renderStations(stations: List<Station>) {

        val selectedId = activeClusterItem?.station?.id
        activeClusterItem = null

        clusterManager?.clearItems()

        this.stations = stations.associateBy { it.id }

        // Stations whose geolocation gives no LatLng get no pin but remain in the stations map.
        stations
            .filter { Geolocation.convertToLatLng(it.geolocation) != null }
            .map { MapClusterItem(it) }
            .forEach {
                clusterManager?.addItem(it)
                if (it.station.id == selectedId) {
                    setActiveMarker(it)
                }
            }

        clusterManager?.cluster()
    }

    private fun determineIncludedLocations(
        stations: List<Station>,
        location: Geolocation
    ): List<Geolocation> {
        // With no stations, only the location is framed. Example: location (52.00, 13.00) with
        // closest station (52.01, 13.02) gives a mirror point (51.99, 12.98), so the bounds are
        // centered on the user with the station in view.
        val closestStation = stations
            .minByOrNull { station -> station.geolocation.distanceTo(location) }
            ?: return listOf(location)
        // Point mirrored from the closest station across the current location
        val alternativeLocation = Geolocation(
            2 * location.latitude - closestStation.geolocation.latitude,
            2 * location.longitude - closestStation.geolocation.longitude
        )
        return listOf(closestStation.geolocation, alternativeLocation)
    }

    private fun updateViewportWithStations(stations: List<Station>) {
        updateViewportWithLocations(stations.map(Station::geolocation))
    }

    private fun updateViewport(stations: List<Station>, location: Geolocation) {
        // Only the first location moves the camera.
        if (this.location != null) return

        this.location = location
        updateViewportWithLocations(determineIncludedLocations(stations, location))
    }

    private fun updateViewportWithLocations(locations: List<Geolocation>) {
        if (alreadyZoomed) return

        // Locations without a LatLng are dropped; if none remain, it returns before setting
        // alreadyZoomed, so a later call can still zoom.
        val latLngBounds = locations
            .mapNotNull { Geolocation.convertToLatLng(it) }
            .takeUnless(List<LatLng>::isEmpty)
            ?.fold(LatLngBounds.builder()) { builder, latLng -> builder.include(latLng) }
            ?.build()
            ?: return

        val padding = resources.getDimensionPixelSize(R.dimen.map_padding)

        val distanceInMeters = FloatArray(1)
        // Measures the diagonal from the northeast to the southwest corner of the bounds.
        Location.distanceBetween(
            latLngBounds.northeast.latitude,
            latLngBounds.northeast.longitude,
            latLngBounds.southwest.latitude,
            latLngBounds.southwest.longitude,
            distanceInMeters
        )

        val cameraUpdate = when {
            // Under 1 km, including a single point at 0 m, it centers at zoom 17 instead of
            // fitting the bounds.
            distanceInMeters.first() < 1_000 ->
                CameraUpdateFactory.newLatLngZoom(latLngBounds.center, 17.0f)

            else -> CameraUpdateFactory.newLatLngBounds(latLngBounds, padding)
        }
        googleMap?.animateCamera(cameraUpdate)

        // Set after the first move, so every later call returns early.
        alreadyZoomed = true
    }

    /**
     * These MapView callbacks have no effect in this view.
     */
    override fun setRefreshing(refreshing: Boolean) {
    }

    override fun handleError(error: Error) {
    }

    override fun showSpinner(stringRes: Int) {
    }

    override fun handleError(error: Error, retryListener: ObservableWebViewFragment.OnRetryListener) {
    }

    override fun hideSpinner() {
    }

    /**
     * Without a listener, tapping List does nothing.
     */
    fun setOnSearchSwapListener(listener: OnSearchSwapListener<BookingOfferQuery>) {
        searchSwapListener = listener
    }

    /**
     * Returns the old active marker to the plain pin at z-index 0, then gives the new one the
     * active pin at z-index 1 so it draws above its neighbours; passing null only resets.
     */
    private fun setActiveMarker(
        clusterItem: MapClusterItem?
    ) {
        withMarker(activeClusterItem) { it.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin));it.zIndex = 0f }
        withMarker(clusterItem) { it.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_active));it.zIndex = 1f }
        activeClusterItem = clusterItem
    }

    /**
     * Fills the sheet for one station; the image is shown only when a large image exists, loaded
     * as a center-cropped square sized by a dimension resource.
     */
    private fun updateStationInfo(station: Station) {
        stationInfoContainer.findViewById<TextView>(R.id.info_window_name).text = station.name
        stationInfoContainer.findViewById<TextView>(R.id.info_window_address).text = station.address.toString()
        val infoWindowImage = stationInfoContainer.findViewById<ImageView>(R.id.info_window_image)
        if (station.image?.large != null) {
            val infoWindowImageSize = stationInfoContainer.resources.getDimensionPixelSize(R.dimen.info_window_image)
            // One Picasso instance with its own OkHttpClient is built per fragment and reused.
            val loader = picasso ?: Picasso.Builder(context)
                .downloader(OkHttp3Downloader(OkHttpClient()))
                .build()
                .also { picasso = it }
            loader
                .load(station.image?.large?.url)
                .resize(infoWindowImageSize, infoWindowImageSize)
                .centerCrop()
                .into(infoWindowImage)

            infoWindowImage.visibility = View.VISIBLE
        } else {
            infoWindowImage.visibility = View.GONE
        }
        // The listener is replaced on every call, so the button always selects the station shown
        // last.
        stationInfoContainer.findViewById<Button>(R.id.info_window_show_vehicles)
            .setOnClickListener {
                (activity as MainActivity?)?.selectStation(station)
            }
    }

    /**
     * getMarker gives null when the item has no marker of its own, for example while it is drawn
     * inside a cluster; the block is skipped then.
     */
    private inline fun withMarker(clusterItem: MapClusterItem?, block: (Marker) -> Unit) {
        clusterRenderer.getMarker(clusterItem)?.let(block)
    }
}
