/*
 * Shows one booking's detail screen as a web page loaded from the app's assets. Each JavaScript
 * callback from that page is pushed into an Rx stream, and the injected BookingPresenter
 * subscribes to those streams after attachView. The presenter then calls back into this view to
 * show dialogs, start dial, navigation or Bluetooth-enable intents, open the date-time picker, or
 * finish the screen. Confirmations are Observables that emit true only for the positive button.
 * handleError turns Bluetooth failures into a dialog whose optional retry re-emits into the same
 * click streams, so a retry follows the same path as a fresh tap.
 */
package com.obreto.carsharefx.presentation.booking

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AlertDialog
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ActivityModule
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.authentication.service.AuthenticationService
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.model.BookingState
import com.obreto.carsharefx.booking.service.BookingChangeSet
import com.obreto.carsharefx.config.BookingConfig
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showCancelSuccess
import com.obreto.carsharefx.presentation.core.showCheckInSuccess
import com.obreto.carsharefx.presentation.core.showDateTimePicker
import com.obreto.carsharefx.presentation.core.showLogin
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.util.LocationManager
import com.obreto.carsharefx.util.PackageManager
import com.tbruyelle.rxpermissions.RxPermissions
import java.util.Date
import javax.inject.Inject
import org.jetbrains.anko.alert
import rx.Emitter
import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

class BookingActivity : ObservableWebViewActivity<BookingViewModel>(), BookingView {

    @Inject lateinit var presenter: BookingPresenter
    @Inject lateinit var authenticationService: AuthenticationService
    @Inject lateinit var locationManager: LocationManager
    @Inject lateinit var packageManager: PackageManager
    @Inject lateinit var config: Config

    /**
     * A BehaviorSubject keeps the last booking id, so a subscriber that attaches after the id was
     * pushed still receives it.
     */
    private val bookingIdStream = BehaviorSubject.create<String>()
    /**
     * These PublishSubjects emit only to current subscribers, so a page tap that arrives while no
     * presenter is subscribed is dropped.
     */
    private val cancelBookingStream = PublishSubject.create<Boolean>()
    private val checkOutVehicleStream = PublishSubject.create<Boolean>()
    private val checkInVehicleStream = PublishSubject.create<Boolean>()
    private val lockVehicleStream = PublishSubject.create<Boolean>()
    private val unlockVehicleStream = PublishSubject.create<Boolean>()
    private val navigateToStationStream = PublishSubject.create<Boolean>()
    private val reportDamagesStream = PublishSubject.create<Boolean>()
    private val selectDateTimeStream = PublishSubject.create<Boolean>()

    private lateinit var rxPermissions: RxPermissions
    /**
     * Stops the Bluetooth-enable request from being launched again while one is pending.
     * onActivityResult clears it.
     */
    private var bluetoothDialogShown = false
    /**
     * Set once the location hint is shown and cleared by its dismiss listener, so only one hint
     * dialog is open at a time.
     */
    private var isLocationHintShown = false


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection fills the lateinit fields before anything reads them. Reading one earlier
        // would throw UninitializedPropertyAccessException.
        App.getAppComponent(this)
                .newActivitySubcomponent(ActivityModule(this))
                .inject(this)
        super.onCreate(savedInstanceState)
        // The title stays blank until renderData has a booking to choose a title from.
        setScreenTitle("")
        rxPermissions = RxPermissions(this)

        // The presenter is attached before initState pushes the id. The id is kept by the
        // BehaviorSubject either way.
        presenter.attachView(this)
        initState(intent.extras)
    }


    override fun onDestroy() {
        // Detaches before the superclass tears down the activity, so the presenter stops calling
        // into a destroyed view.
        presenter.detachView()
        super.onDestroy()
    }


    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        // WebView runs JavascriptInterface methods on its own background thread, so every stream
        // below emits on that thread unless a subscriber switches schedulers.
        webViewFragment.registerJavascriptCallback(object : BookingScreenInterface {

            @JavascriptInterface
            override fun cancelBooking() {
                cancelBookingStream.onNext(true)
            }

            @JavascriptInterface
            override fun checkOutVehicle() {
                checkOutVehicleStream.onNext(true)
            }

            @JavascriptInterface
            override fun checkInVehicle() {
                checkInVehicleStream.onNext(true)
            }

            @JavascriptInterface
            override fun lockVehicle() {
                lockVehicleStream.onNext(true)
            }

            @JavascriptInterface
            override fun unlockVehicle() {
                unlockVehicleStream.onNext(true)
            }

            @JavascriptInterface
            override fun navigateToStation() {
                navigateToStationStream.onNext(true)
            }

            @JavascriptInterface
            override fun reportDamages() {
                reportDamagesStream.onNext(true)
            }

            @JavascriptInterface
            override fun selectDateTime() {
                selectDateTimeStream.onNext(true)
            }

        })
    }


    override fun renderData(viewModel: BookingViewModel) {
        super.renderData(viewModel)

        // With no booking loaded yet, the title is left as it was.
        val booking = viewModel.booking ?: return

        // Upcoming bookings get the upcoming title. Every other booking, including one in
        // progress, gets the past-booking title.
        val titleResId = if (booking.isUpcoming) R.string.screen_title_upcoming_booking else R.string.screen_title_past_booking
        setScreenTitle(getString(titleResId))
    }


    override fun bookingIdStream(): Observable<String> = bookingIdStream.asObservable()
    /**
     * Each subscription asks for the permission if it is needed and emits whether it was granted.
     */
    override fun locationGranted(): Observable<Boolean> = rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
    override fun bluetoothGranted(): Observable<Boolean> = rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
    override fun unlockVehicleClicks(): Observable<Boolean> = unlockVehicleStream.asObservable()
    override fun lockVehicleClicks(): Observable<Boolean> = lockVehicleStream.asObservable()
    override fun cancelBookingClicks(): Observable<Boolean> = cancelBookingStream.asObservable()
    override fun checkInVehicleClicks(): Observable<Boolean> = checkInVehicleStream.asObservable()
    override fun checkOutVehicleClicks(): Observable<Boolean> = checkOutVehicleStream.asObservable()
    override fun navigateToStationClicks(): Observable<Boolean> = navigateToStationStream.asObservable()
    override fun reportDamageClicks(): Observable<Boolean> = reportDamagesStream.asObservable()
    override fun selectDateTimeClicks(): Observable<Boolean> = selectDateTimeStream.asObservable()


    /**
     * Shows the check-in success screen for this booking id, then closes this screen.
     */
    override fun onCheckInSuccess(bookingId: String) {
        showCheckInSuccess(bookingId)
        finish()
    }


    override fun onBookingCanceled() {
        showCancelSuccess()
        finish()
    }


    /**
     * Emits true and completes on the positive button. The negative button completes with no
     * value. Closing the dialog any other way does neither, so the subscriber receives nothing.
     */
    override fun confirmCheckIn(): Observable<Boolean> =
        Observable.create<Boolean>({ emitter ->
            val message = getString(R.string.checkin_confirmation_message)
            // The dialog is built and shown only when the Observable is subscribed, so each
            // subscription opens its own dialog.
            AlertDialog.Builder(this)
                .setTitle(R.string.checkin_confirmation_title)
                .setMessage(message)
                .setPositiveButton(R.string.checkin_confirmation_positive, { dialog, id ->
                    emitter.onNext(true)
                    emitter.onCompleted()
                })
                .setNegativeButton(R.string.abort, { dialog, id ->
                    emitter.onCompleted()
                })
                .show()
        }, Emitter.BackpressureMode.LATEST)


    /**
     * Works like confirmCheckIn: a single true only when the user confirms the cancellation.
     */
    override fun confirmCancellation(): Observable<Boolean> =
        Observable.create<Boolean>({ emitter ->
            AlertDialog.Builder(this)
                .setTitle(R.string.cancel_booking_confirmation_title)
                .setMessage(R.string.cancel_booking_confirmation_text)
                .setPositiveButton(R.string.cancel_booking_confirmation_positive, { dialog, id ->
                    emitter.onNext(true)
                    emitter.onCompleted()
                })
                .setNegativeButton(R.string.abort, { dialog, which ->
                    emitter.onCompleted()
                })
                .show()
        }, Emitter.BackpressureMode.LATEST)


    override fun onBluetoothOff() {
        // Repeated Bluetooth-off reports while the system request is open are ignored.
        if (!bluetoothDialogShown) {
            bluetoothDialogShown = true
            val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The result comes back in onActivityResult with REQUEST_ENABLE_BT, which clears the
            // flag whatever the user chose.
            startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BT)
        }
    }


    override fun onLocationDisabled() {
        // The flag is set right after show(), and the dismiss listener clears it, so a later
        // report can show the hint again.
        if (!isLocationHintShown) {
            AlertDialog.Builder(this)
                .setMessage(R.string.gps_network_not_enabled)
                .setPositiveButton(R.string.open_location_settings) { _, _ ->
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }
                .setOnDismissListener { isLocationHintShown = false }
                .show()
            isLocationHintShown = true
        }
    }


    override fun startDial(number: String) {
        // The dial intent is used only if some app can handle it. Otherwise a NO_PHONE_AVAILABLE
        // error goes through handleError with no retry action.
        val intent = packageManager.getDialIntent(number)
        if (packageManager.canHandle(intent)) {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.start_call_message))
                .setPositiveButton(R.string.start_call_positive) { _, _ ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                .setNegativeButton(R.string.abort) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            handleError(Error(ErrorCode.NO_PHONE_AVAILABLE))
        }
    }


    override fun navigateToStation(station: Station) {
        val intent = packageManager.getNavigationIntent(station.geolocation)
        // When no app can handle the navigation intent, nothing happens and no error is shown.
        if (packageManager.canHandle(intent)) {
            startActivity(intent)
        }
    }


    override fun showGracePeriodHint() {
        AlertDialog.Builder(this)
            .setTitle(R.string.grace_period_hint_title)
            .setMessage(R.string.grace_period_hint_message)
            .setPositiveButton(R.string.grace_period_hint_positive, null)
            .show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Bluetooth-enable request is handled here. Other request codes go to the
        // superclass only.
        if (requestCode == REQUEST_ENABLE_BT) {
            bluetoothDialogShown = false
        }
    }


    override fun selectBookingDate(booking: Booking, config: BookingConfig): Observable<Pair<String, BookingChangeSet>> {
        // Opens the picker at the booking's current start and end. The third argument is true only
        // when the booking is in CHECKOUT state.
        return showDateTimePicker(booking.start,
                booking.end,
                booking.state == BookingState.CHECKOUT)
                .filter { it.resultCode() == Activity.RESULT_OK }
                .map { activityResult ->
                    val start = activityResult.data().getSerializableExtra("result::start") as Date
                    val end = activityResult.data().getSerializableExtra("result::end") as Date
                    // Only changed dates go into the change set. For example, if the start is
                    // unchanged and the end moves from 18:00 to 20:00, the result is (id,
                    // BookingChangeSet(null, 20:00)).
                    booking.id to BookingChangeSet(
                            if (start != booking.start) start else null,
                            if (end != booking.end) end else null)
                }
    }


    override fun onUpdateBookingSuccess() {
        AlertDialog.Builder(this)
                .setTitle(R.string.booking_end_update_success_dialog_title)
                .setMessage(R.string.booking_end_update_success_dialog_text)
                .setPositiveButton(R.string.booking_end_update_success_dialog_positive, null)
                .show()
    }


    override fun handleError(error: Error, retryAction: UserAction?) {
        // The retry action becomes a lambda, or null when the action has no retry.
        val retryListener: (() -> Unit)? = createRetryListener(retryAction)

        when (error.errorCode) {
            // These three Bluetooth error codes get the custom dialog with logout and retry
            // options. Every other code is passed to the superclass, with the lambda wrapped in
            // its OnRetryListener type.
            ErrorCode.BLUETOOTH_TIMEOUT,
            ErrorCode.BLUETOOTH_CONNECTION_ERROR,
            ErrorCode.DEVICE_NOT_FOUND ->
                handleBluetoothConnectionError(error, retryListener)
            else -> super.handleError(error, retryListener?.let { ObservableWebViewFragment.OnRetryListener { it() } })
        }
    }


    private fun initState(extra: Bundle?) {
        // Missing extras or a missing id push nothing, so bookingIdStream never emits.
        if (extra == null) return
        val bookingId = extra.getString(ARG_BOOKING_ID, null)
        if (bookingId != null) {
            bookingIdStream.onNext(bookingId)
        }
    }


    /**
     * Each retry re-emits into the matching click stream, so the presenter runs the same flow as a
     * new tap. Any other action, or null, gives no retry.
     */
    private fun createRetryListener(retryAction: UserAction?): (() -> Unit)? = when (retryAction) {
        UserAction.CHECKIN -> { { checkInVehicleStream.onNext(true) } }
        UserAction.LOCK -> { { lockVehicleStream.onNext(true) } }
        UserAction.UNLOCK -> { { unlockVehicleStream.onNext(true) } }
        UserAction.CHECKOUT -> { { checkOutVehicleStream.onNext(true) } }
        else -> null
    }


    private fun handleBluetoothConnectionError(error: Error, retryListener: (() -> Unit)?) {
        // The message includes the error's external code. The positive button is added only when
        // there is a retry listener.
        alert(getString(R.string.bluetooth_connection_error_dialog_text, error.externalErrorCode),
                getString(R.string.bluetooth_connection_error_dialog_title)) {

            retryListener?.let {
                positiveButton(R.string.bluetooth_connection_error_dialog_positive) { retryListener() }
            }
            negativeButton(R.string.bluetooth_connection_error_dialog_negative) {
                // Logs out and then opens the login screen.
                authenticationService.logout()
                showLogin()
            }
            // The neutral button only closes the dialog.
            neutralPressed(R.string.bluetooth_connection_error_dialog_neutral) {}
        }.show()
    }


    override fun getScreenUrl(): String = "file:///android_asset/screens/booking/index.html"


    companion object {
        /**
         * The extras key that initState reads the booking id from.
         */
        const val ARG_BOOKING_ID = "arg::booking_id"
        /**
         * The request code that links the Bluetooth-enable intent to its result in
         * onActivityResult.
         */
        const val REQUEST_ENABLE_BT = 1
    }

}
