/*
 * Shows the driver's license screen as a bundled HTML page in a web view and connects it to an
 * injected presenter. When the page's JavaScript calls verifyDriversLicense, true is pushed into a
 * subject, which the presenter reads through verifyDriversLicenseClicked. The presenter can then
 * call openVerificationLink to open a URL. The presenter is attached in onCreate after injection
 * and detached in onDestroy, while activity results carrying the stored request code are routed to
 * success, cancel or error handlers.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.openUri
import com.obreto.carsharefx.presentation.core.showDriversLicenseVerificationSuccess
import com.obreto.carsharefx.util.GarsavexHandler
import javax.inject.Inject
import rx.Observable
import rx.subjects.PublishSubject

class DriversLicenseActivity : ObservableWebViewActivity<DriversLicenseViewModel>(), DriversLicenseView {

    @Inject
    lateinit var presenter: DriversLicensePresenter

    /**
     * A PublishSubject only reaches observers subscribed at emission time, so a click made before
     * the presenter subscribes is dropped.
     */
    val verificationClicked = PublishSubject.create<Boolean>()

    override fun isRefreshable() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before attachView, because reading the lateinit presenter earlier throws.
        App.getAppComponent(this).inject(this)

        setScreenTitle(getString(R.string.screen_title_drivers_license))

        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : DriversLicenseScreenInterface {
            @JavascriptInterface
            override fun verifyDriversLicense() {
                // WebView calls JavascriptInterface methods off the main thread, so the emission
                // is moved to the UI thread for subscribers.
                runOnUiThread {
                    verificationClicked.onNext(true)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code get nothing beyond the superclass handling.
        if (requestCode == GARSAVEX_USER_REQUEST_CODE) {
            GarsavexHandler.handleResult(data,
                    { handleGarsavexSuccess() },
                    { handleGarsavexCancel() },
                    { handleError(it) })
        }
    }

    override fun verifyDriversLicenseClicked(): Observable<Boolean> {
        // asObservable hides the subject, so callers can subscribe but cannot push values.
        return verificationClicked.asObservable()
    }

    override fun openVerificationLink(url: String) {
        openUri(url, this)
    }

    fun handleGarsavexSuccess() {
        showDriversLicenseVerificationSuccess()
    }

    fun handleGarsavexCancel() {
        // No action needed
    }

    override fun getScreenUrl(): String {
        return "file:///android_asset/screens/user-profile-drivers-license/index.html"
    }

    companion object {
        private const val GARSAVEX_USER_REQUEST_CODE = 0
    }
}
