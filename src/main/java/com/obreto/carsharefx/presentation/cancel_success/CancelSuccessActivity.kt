/*
 * Shows the cancel-success web page from the app's assets and connects its two JavaScript
 * callbacks back to native navigation. Once ready() emits true, the activity renders the stateless
 * CancelSuccessViewModel object. The subscription is kept so that onDestroy can release it. The
 * page's bookingOverview and vehicleList calls are moved onto the UI thread before showBookings or
 * showVehicles runs.
 */
package com.obreto.carsharefx.presentation.cancel_success

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.R
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showBookings
import com.obreto.carsharefx.presentation.core.showVehicles
import rx.Subscription

/**
 * CancelSuccessActivity.kt
 *
 * This stateless View is responsible for displaying the screen with the success message after
 * a user has cancelled a booking.
 */
class CancelSuccessActivity : ObservableWebViewActivity<CancelSuccessViewModel>(), CancelSuccessView {

    // region Properties

    var readySubscription: Subscription? = null

    // endregion

    // region Activity Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setScreenTitle(getString(R.string.screen_title_cancel_success))

        // Only true values pass the filter, so onReady runs for each true from ready() and any
        // false is dropped.
        readySubscription = ready().filter { it }.subscribe { onReady() }
    }

    private fun onReady() {

        renderData(CancelSuccessViewModel)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The ?. skips the call when onCreate never stored a subscription.
        readySubscription?.unsubscribe()
    }

    // endregion

    // region ObservableWebViewActivity

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {

        webViewFragment.registerJavascriptCallback(object : CancelSuccessScreenInterface {

            @JavascriptInterface
            override fun bookingOverview() {
                // WebView calls @JavascriptInterface methods on a background thread, so the
                // navigation is posted to the UI thread.
                runOnUiThread { showBookings() }
            }

            @JavascriptInterface
            override fun vehicleList() {
                runOnUiThread { showVehicles() }
            }
        })
    }

    override fun getScreenUrl(): String = "file:///android_asset/screens/cancel-success/index.html"

    // endregion
}
