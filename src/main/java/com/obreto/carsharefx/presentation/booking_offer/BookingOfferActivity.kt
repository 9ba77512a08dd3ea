/*
 * Shows the booking offer screen, which is a local HTML page, and connects it to
 * BookingOfferPresenter. Calls from the page's JavaScript go into PublishSubjects, and the
 * presenter reads them through the BookingOfferView stream methods. The presenter calls back into
 * the view to pick dates, open navigation, show the confirmation or report errors. Fields are
 * injected first, then the presenter is attached with the query from the intent, and it is
 * detached in onDestroy. When an error needs a login, a dialog opens, then a login fragment, and
 * onLogin removes that fragment.
 */
package com.obreto.carsharefx.presentation.booking_offer

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentTransaction
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.booking_offer.model.VoucherRequest
import com.obreto.carsharefx.config.BookingConfig
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showDateTimePicker
import com.obreto.carsharefx.presentation.core.showBookingConfirmation as startBookingConfirmation
import com.obreto.carsharefx.presentation.login.LoginFragment
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.util.LocationManager
import com.obreto.carsharefx.util.PackageManager
import com.tbruyelle.rxpermissions.RxPermissions
import java.nio.charset.Charset
import java.util.Date
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.subjects.PublishSubject

class BookingOfferActivity : ObservableWebViewActivity<BookingOfferViewModel>(), BookingOfferView {


    /**
     * Injected in onCreate before attachViewWithInitialValues, so it is set when the presenter is
     * attached.
     */
    @Inject
    lateinit var presenter: BookingOfferPresenter

    /**
     * Only used to turn the voucher JSON from the page into a VoucherRequest.
     */
    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    @Inject
    lateinit var locationManager: LocationManager

    @Inject
    lateinit var packageManager: PackageManager

    /**
     * Needs this activity, so it is built in onCreate rather than injected.
     */
    private lateinit var rxPermissions: RxPermissions

    /**
     * A PublishSubject only passes a value to current subscribers, so a page event sent before the
     * presenter subscribes is lost.
     */
    private val selectTimeStream = PublishSubject.create<Boolean>()
    private val bookVehicleStream = PublishSubject.create<Boolean>()
    private val navigationClickedStream = PublishSubject.create<Boolean>()
    private val redeemVoucherStream = PublishSubject.create<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any injected field is read, including the presenter used just below.
        App.getAppComponent(this).inject(this)

        rxPermissions = RxPermissions(this)

        setScreenTitle(getString(R.string.screen_title_booking_offer))

        val arguments = intent.extras

        // Without the query the screen cannot load, so the error goes through handleError and the
        // activity closes without attaching the presenter.
        if (arguments != null && arguments.containsKey(ARG_BOOKING_OFFER_QUERY)) {
            // The extra must be a BookingOfferQuery, because any other type fails this cast.
            val query = arguments[ARG_BOOKING_OFFER_QUERY] as BookingOfferQuery

            presenter.attachViewWithInitialValues(this, query)
        } else {
            handleError(Error(ErrorCode.VIEW_PARAMETERS_INCOMPLETE, "Missing ARG_BOOKING_OFFER_QUERY"))
            finish()
        }
    }

    override fun onDestroy() {
        // Detaching before super stops the presenter from calling into a view that is being
        // destroyed.
        presenter.detachView()

        super.onDestroy()
    }

    override fun getScreenUrl(): String = "file:///android_asset/screens/booking-offer/index.html"

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        // Android only lets the page's JavaScript call methods marked @JavascriptInterface. The
        // WebView runs them on its own background thread, so subscribers get events there unless
        // they switch schedulers.
        webViewFragment.registerJavascriptCallback(object : BookingOfferScreenInterface {

            @JavascriptInterface
            override fun selectDateTime() = selectTimeStream.onNext(true)

            @JavascriptInterface
            override fun bookVehicle() = bookVehicleStream.onNext(true)

            @JavascriptInterface
            override fun navigateToStation() = navigationClickedStream.onNext(true)

            // The JSON is decoded as UTF-8 bytes into a VoucherRequest, and only its voucherCode
            // goes to the presenter.
            @JavascriptInterface
            override fun redeemVoucher(json: String) = redeemVoucherStream.onNext(serializer.deserialize(VoucherRequest::class.java, json.toByteArray(Charset.forName("UTF-8"))).voucherCode)
        })
    }

    override fun selectTimeClicked(): Observable<Boolean> = selectTimeStream.asObservable()

    override fun bookVehicleStream(): Observable<Boolean> = bookVehicleStream.asObservable()

    override fun navigateClicked(): Observable<Boolean> = navigationClickedStream.asObservable()

    override fun redeemVoucherStream(): Observable<String> = redeemVoucherStream.asObservable()

    override fun onLogin() = hideLoginFragment()

    /**
     * Each subscription asks at runtime for fine location and emits whether it was granted.
     */
    override fun locationGranted(): Observable<Boolean> = rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The navigation intent starts only if an installed app can handle it. If none can, nothing
     * happens.
     */
    override fun navigateToStation(station: Station) {
        val intent = packageManager.getNavigationIntent(station.geolocation)

        if (packageManager.canHandle(intent)) {
            startActivity(intent)
        }
    }

    /**
     * The picker opens with the query's current start and end. A cancelled picker emits nothing.
     * An OK result gives a copy of the query with start and end read from the "result::start" and
     * "result::end" extras, and all other fields unchanged.
     */
    override fun selectBookingDate(query: BookingOfferQuery, config: BookingConfig): Observable<BookingOfferQuery> =
            showDateTimePicker(query.start, query.end, false, query.vehicleId).filter { it.resultCode() == Activity.RESULT_OK }
                    .map { query.copy(start = it.data().getSerializableExtra("result::start") as Date, end = it.data().getSerializableExtra("result::end") as Date) }

    /**
     * Login-required and expired-offer errors get their own dialogs here, and every other code
     * goes to the base activity's handling.
     */
    override fun handleError(error: Error) {
        if (error.errorCode == ErrorCode.LOGIN_REQUIRED) {
            showLoginDialog()
        } else if (error.errorCode == ErrorCode.BOOKING_OFFER_EXPIRED) {
            showBookingOfferExpiredDialog()
        } else {
            super.handleError(error)
        }
    }

    /**
     * Imported under another name so it calls the shared helper rather than this same-named
     * override, which would recurse.
     */
    override fun showBookingConfirmation(bookingOffer: BookingOffer, station: Station) = startBookingConfirmation(bookingOffer, station)

    /**
     * Offers a login. Confirming adds the login fragment, and abort only dismisses the dialog.
     */
    private fun showLoginDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.login_dialog_title)
                .setMessage(R.string.login_dialog_message)
                .setPositiveButton(R.string.login_dialog_positive) { _, _ -> showLoginFragment() }
                .setNegativeButton(R.string.abort) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    /**
     * Its single button closes the activity, because an expired offer cannot be booked.
     */
    private fun showBookingOfferExpiredDialog() {
        AlertDialog.Builder(this)
                .setMessage(R.string.booking_offer_expired_message)
                .setPositiveButton(R.string.booking_offer_expired_positive) { _, _ -> finish() }
                .show()
    }

    /**
     * Puts the login fragment over the whole content view under FRAGMENT_LOGIN and adds it to the
     * back stack, so back removes it again.
     */
    private fun showLoginFragment() {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(android.R.id.content, LoginFragment.newInstance(), FRAGMENT_LOGIN)
                .addToBackStack(FRAGMENT_LOGIN)
                .commit()
    }

    /**
     * Finds the fragment by the tag used in showLoginFragment. The !! throws if no such fragment
     * is attached, so this must only follow a shown login.
     */
    private fun hideLoginFragment() {
        supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .remove(supportFragmentManager.findFragmentByTag(FRAGMENT_LOGIN)!!)
                .commit()
    }

    companion object {

        /**
         * Intent extra key under which callers must put the BookingOfferQuery that onCreate reads.
         */
        const val ARG_BOOKING_OFFER_QUERY = "arg::booking_offer_query"
        /**
         * Shared tag that lets hideLoginFragment find the fragment that showLoginFragment added.
         */
        const val FRAGMENT_LOGIN = "fragment::tag::login"
    }
}
