/*
 * Shows a bundled local HTML page confirming that driver's license verification is complete, with
 * the title taken from a string resource. The page's script calls closeDriversLicenseVerification
 * through the registered callback. That callback starts MainActivity as a new task with clearTop,
 * and it asks for the login tab only when the app reports that no user is logged in.
 */
package com.obreto.carsharefx.presentation.drivers_license_verification_success

import android.webkit.JavascriptInterface

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.presentation.core.MainActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.SimpleWebViewActivity

import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

class DriversLicenseVerificationSuccessActivity : SimpleWebViewActivity() {

    /**
     * If the fragment is null, no callback is registered and the page has no way to close this
     * screen.
     */
    override fun initWebView(webViewFragment: ObservableWebViewFragment?) {
        webViewFragment?.registerJavascriptCallback(object : DriversLicenseVerificationSuccessScreenInterface {
            @JavascriptInterface
            override fun closeDriversLicenseVerification() {
                closeScreen()
            }
        })
    }

    override fun getScreenUrl(): String {
        return "file:///android_asset/screens/drivers-license-verification-complete/index.html"
    }

    override val screenTitle: String get() {
        return getString(R.string.screen_title_driver_license_verification)
    }

    private fun closeScreen() {
        // Login state is read when the page asks to close, not when the screen opens.
        val isUserLoggedIn = (application as App).isLoggedIn()
        startActivity(
                intentFor<MainActivity>().also { intent ->
                    if (!isUserLoggedIn)
                        // Without this extra, MainActivity opens on its default tab, so a
                        // logged-in user never gets this extra.
                        intent.putExtra("arg::preselected_tab", "tab::tag::login")
                }.newTask().clearTop()
        )
    }
}
