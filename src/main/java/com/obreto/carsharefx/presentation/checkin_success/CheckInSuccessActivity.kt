/*
 * Shows the check-in success page with its rating pop-up and turns the page's JavaScript calls
 * into Rx streams that the injected presenter consumes through CheckInSuccessView. onCreate
 * injects dependencies and attaches the presenter. It then pushes the intent's booking id into
 * bookingIdStream, or reports MISSING_BOOKING_ID and closes when that extra is absent. Each rating
 * or feedback callback parses a JSON string with the shared jsonParser, reads one field and emits
 * it on the UI thread. The presenter is detached in onDestroy.
 */
package com.obreto.carsharefx.presentation.checkin_success

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.repository.JsonParser
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showBookings
import com.obreto.carsharefx.presentation.core.showVehicles
import javax.inject.Inject
import rx.subjects.BehaviorSubject

/**
 * CheckInSuccessActivity.kt
 *
 * This View is responsible for displaying the check in successful screen including a rating
 * pop-up whenever a user successfully checks in a vehicle.
 */
class CheckInSuccessActivity : ObservableWebViewActivity<CheckInSuccessViewModel>(), CheckInSuccessView {

    // region Injected Properties

    @Inject
    lateinit var jsonParser: JsonParser

    @Inject
    lateinit var presenter: CheckInSuccessPresenter

    // endregion

    // region Properties

    override val bookingIdStream = BehaviorSubject.create<String>()
    /**
     * BehaviorSubjects hand their latest value to new subscribers, so a value emitted before the
     * presenter subscribes is not lost.
     */
    override val appRatingChanged = BehaviorSubject.create<Int>()
    override val vehicleRatingChanged = BehaviorSubject.create<Int>()
    override val userFeedbackSubmitted = BehaviorSubject.create<String>()

    // endregion

    // region Activity Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setScreenTitle(getString(R.string.screen_title_checkin_success))

        // Injection must come before attachView, because presenter is a lateinit field filled by
        // this call.
        App.getAppComponent(this).inject(this)
        presenter.attachView(this)

        // On this path the presenter is already attached, and the return keeps bookingIdStream
        // from emitting.
        if (!intent.hasExtra(ARG_BOOKING_ID))  {
            handleError(Error(ErrorCode.MISSING_BOOKING_ID))
            finish()
            return
        }

        bookingIdStream.onNext(intent.getStringExtra(ARG_BOOKING_ID))
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    // endregion

    // region ObservableWebViewActivity

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {

        webViewFragment.registerJavascriptCallback(object : CheckInSuccessScreenInterface {

            @JavascriptInterface
            override fun setAppRating(data: String?) {

                // parse and the getInt that follows share state inside one jsonParser, so data
                // {"app":4} gives appRating 4. Parsing runs on the JavaScript thread, and only the
                // emission moves to the UI thread.
                jsonParser.parse(data)
                val appRating = jsonParser.getInt("app")

                runOnUiThread { appRatingChanged.onNext(appRating) }
            }

            @JavascriptInterface
            override fun setVehicleRating(data: String?) {

                jsonParser.parse(data)
                val vehicleRating = jsonParser.getInt("vehicle")

                runOnUiThread { vehicleRatingChanged.onNext(vehicleRating) }
            }

            @JavascriptInterface
            override fun sendRating(data: String?) {

                jsonParser.parse(data)
                val feedback = jsonParser.getString("comment")

                runOnUiThread { userFeedbackSubmitted.onNext(feedback) }
            }

            @JavascriptInterface
            override fun bookingOverview() {
                runOnUiThread { showBookings() }
            }

            @JavascriptInterface
            override fun vehicleList() {
                runOnUiThread { showVehicles() }
            }
        })
    }

    override fun backButtonEnabled(): Boolean = false

    override fun getScreenUrl(): String = "file:///android_asset/screens/check-in-success/index.html"

    // endregion

    companion object {
        /**
         * Key for the intent extra: callers must put the booking id under it, or onCreate finishes
         * the screen.
         */
        val ARG_BOOKING_ID = "arg::booking_id"
    }
}
