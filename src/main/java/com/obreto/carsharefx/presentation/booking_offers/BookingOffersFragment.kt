/*
 * Shows booking offers from a bundled HTML page in a web view and connects that page to an
 * injected presenter. Page callbacks and native events (the map menu item, periodic timer ticks
 * and station selection) are pushed into Rx subjects. The presenter subscribes to these subjects
 * through the view methods. The presenter then calls back into this fragment to open the date
 * picker, show the login dialog, open an offer or switch to the map. Injection in onCreate must
 * happen before onViewCreated uses the presenter.
 */
package com.obreto.carsharefx.presentation.booking_offers

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.webkit.JavascriptInterface

import androidx.appcompat.app.AlertDialog

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.config.BookingConfig
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showBookingOffer
import com.obreto.carsharefx.presentation.core.showDateTimePicker
import com.obreto.carsharefx.presentation.search.OnSearchSwapListener
import com.obreto.carsharefx.util.LocationManager
import com.obreto.carsharefx.util.Timer

import java.lang.reflect.Type
import java.nio.charset.Charset
import java.util.Date

import javax.inject.Inject
import javax.inject.Named

import rx.Emitter
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

class BookingOffersFragment : ObservableWebViewFragment(), BookingOffersView {

    /**
     * Set after the page load is started and cleared before the view is torn down. Together with
     * the fragment animation state, it decides whether menu items are enabled.
     */
    private var offersReady = false

    @Inject
    lateinit var presenter: BookingOffersPresenter

    @Inject
    lateinit var locationManager: LocationManager

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    private var searchSwapListener: OnSearchSwapListener<BookingOfferQuery>? = null

    /**
     * PublishSubjects deliver only the events emitted after a subscription, so anything emitted
     * before the presenter subscribes is dropped.
     */
    private val selectDateTimeClickedStream = PublishSubject.create<Boolean>()
    private val mapClickStream = PublishSubject.create<Boolean>()
    private val selectTariffStream = PublishSubject.create<String>()
    /**
     * Seeded with null so a new subscriber at once receives the latest station id, or null if no
     * station has been selected yet.
     */
    private val stationSelectionStream = BehaviorSubject.create<String>(null as String?)
    private val selectedBookingOfferStream = PublishSubject.create<BookingOffer>()

    private val currentTimeStream = PublishSubject.create<Boolean>()

    @Inject
    lateinit var currentTimeTimer: Timer

    /**
     * Each run of the timer emits one tick that the presenter receives through updateCurrentTime.
     */
    private val updateCurrentTime = Runnable { currentTimeStream.onNext(true) }

    companion object {
        fun newInstance(): BookingOffersFragment {
            return BookingOffersFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        // Fills the lateinit fields, so it must run before onViewCreated touches the presenter.
        App.getAppComponent(activity!!).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setRefreshable(true)
        // Attaching before load lets the presenter subscribe to the view streams before the page
        // is requested.
        presenter.attachView(this)

        load("file:///android_asset/screens/booking-offers/index.html")
        offersReady = true
    }

    override fun onDestroyView() {
        offersReady = false
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Started on every resume and stopped in onPause, so ticks arrive only while the fragment
        // is resumed.
        currentTimeTimer.startInterval(updateCurrentTime, 30000)
    }

    override fun onPause() {
        currentTimeTimer.stop()
        super.onPause()
    }

    fun setOnSearchSwapListener(listener: OnSearchSwapListener<BookingOfferQuery>) {
        searchSwapListener = listener
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The map item is added only when a swap listener exists, because switchToMap does nothing
        // without one.
        if (searchSwapListener != null) {
            val item = menu.add("Map")
            item.setIcon(R.drawable.ic_map_black_24dp)
            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item was added without an id, so it is matched by its title, which must equal the
        // literal used in onCreateOptionsMenu.
        if (item.title == "Map") {
            mapClickStream.onNext(true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Items stay disabled until the page load has begun, and also while a fragment animation
        // is running.
        enableAllMenuItems(menu, offersReady && !isFragmentAnimationRunning())
        super.onPrepareOptionsMenu(menu)
    }

    override fun onAnimationStart(animation: Animation?) {
        super.onAnimationStart(animation)
        // Each animation callback invalidates the menu so that onPrepareOptionsMenu re-checks the
        // animation state.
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

    override fun initWebView() {
        super.initWebView()

        // WebView invokes these JavascriptInterface methods on its own bridge thread, so the
        // subjects emit there rather than on the main thread.
        registerJavascriptCallback(
                object : BookingOffersScreenInterface {
                    @JavascriptInterface
                    override fun selectDateTime() {
                        selectDateTimeClickedStream.onNext(true)
                    }

                    @JavascriptInterface
                    override fun selectBookingOffer(data: String) {
                        // The page passes JSON text, which is turned into UTF-8 bytes because the
                        // serializer works on bytes.
                        val offer = serializer.deserialize(BookingOffer::class.java, data.toByteArray(Charset.forName("UTF-8")))
                        selectedBookingOfferStream.onNext(offer)
                    }

                    @JavascriptInterface
                    override fun selectTariff(data: String) {
                        // Read as a plain map, and only the "tariffId" key is used. If that key is
                        // missing, the subject emits null.
                        val map = serializer.deserialize(Map::class.java as Type, data.toByteArray(Charset.forName("UTF-8"))) as Map<*, *>
                        selectTariffStream.onNext(map["tariffId"] as String?)
                    }

                    @JavascriptInterface
                    override fun refreshBookingOffers() {
                        refresh()
                    }

                }
        )
    }

    override fun bookingOfferSelected(): Observable<BookingOffer> {
        return selectedBookingOfferStream.asObservable()
    }


    override fun latestQuery(): Observable<BookingOfferQuery> {
        // fromCallable reads swapContext again on each subscription. It emits null when there is
        // no listener or no stored query.
        return Observable.fromCallable { searchSwapListener?.swapContext as BookingOfferQuery? }
    }

    override fun selectDateTimeClicked(): Observable<Boolean> {
        return selectDateTimeClickedStream.asObservable()
    }

    override fun selectMapClicked(): Observable<Boolean> {
        return mapClickStream.asObservable()
    }

    override fun updateCurrentTime(): Observable<Boolean> {
        return currentTimeStream.asObservable()
    }

    override fun selectBookingDate(query: BookingOfferQuery, config: BookingConfig): Observable<BookingOfferQuery> {
        // With no activity, the result is an empty stream. A cancelled picker is filtered out, so
        // only a RESULT_OK result yields a copy of the query with the picked start and end dates.
        return activity?.let { currentActivity ->
            currentActivity.showDateTimePicker(query.start, query.end, false)
                    .filter { it.resultCode() == Activity.RESULT_OK }
                    .map {
                        val start = it.data().getSerializableExtra("result::start") as Date
                        val end = it.data().getSerializableExtra("result::end") as Date
                        query.copy(start = start, end = end)

                    }
        } ?: Observable.empty()
    }

    override fun showLoginHint(): Observable<Boolean> {
        // Emits true when the positive button is pressed and completes when the dialog is
        // dismissed. Pressing the button also dismisses the dialog, so true is followed by
        // completion.
        return Observable.create<Boolean>({
            AlertDialog.Builder(context!!)
                    .setTitle(R.string.login_required_hint_title)
                    .setMessage(R.string.login_required_hint_message)
                    .setPositiveButton(R.string.login_required_hint_positive
                    ) { _, _ ->
                        it.onNext(true) }
                    .setOnDismissListener{ _ ->
                        it.onCompleted() }.show()
        }, Emitter.BackpressureMode.LATEST)
    }

    override fun switchToMap(query: BookingOfferQuery) {
        // Stores the query in the listener, where a later latestQuery call reads it back, and then
        // asks the listener to show the map.
        searchSwapListener?.swapContext = query
        searchSwapListener?.showMap()
    }


    /**
     * Lets the hosting code push a station id, or null for no station. Subscribers that arrive
     * later receive the latest value.
     */
    fun selectStation(selectedStationId: String?) {
        stationSelectionStream.onNext(selectedStationId)
    }

    override fun stationSelectionStream(): Observable<String?> {
        return stationSelectionStream.asObservable()
    }

    override fun showBookingOffer(query: BookingOfferQuery) {
        // Does nothing when the fragment has no context, for example after it has been detached.
        context?.let {
            it.showBookingOffer(query)
        }
    }

    override fun renderData(viewModel: BookingOffersViewModel) {
        super.renderData(viewModel)
    }

    override fun tariffSelected(): Observable<String?> {
        return selectTariffStream.asObservable()
    }

}
