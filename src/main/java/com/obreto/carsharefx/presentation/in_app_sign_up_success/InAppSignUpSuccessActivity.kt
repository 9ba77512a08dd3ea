/*
 * Shows the sign-up success screen as a local HTML page in a web view and hands its two JavaScript
 * actions to native code. onCreate injects dependencies, reads an optional driver's licence flag
 * from the intent and attaches the presenter, and onDestroy detaches it. Page callbacks are posted
 * to the UI thread, where one finishes the activity and the other opens an email app chooser.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up_success

import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment

import javax.inject.Inject

class InAppSignUpSuccessActivity : ObservableWebViewActivity<InAppSignUpSuccessViewModel>(),
        InAppSignUpSuccessView {

    companion object {
        const val ARG_DRIVERS_LICENSE_VERIFICATION = "arg::drivers_license_verification"
    }

    @Inject
    lateinit var presenter: InAppSignUpSuccessPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setScreenTitle(getString(R.string.screen_title_signup))

        // Must run before the presenter is used below, because the lateinit presenter is unset
        // until injection and would throw if read.
        App.getAppComponent(this).inject(this)

        val serializableExtra = intent.getSerializableExtra(ARG_DRIVERS_LICENSE_VERIFICATION)

        // The extra comes back as a Serializable, so this matches only a boxed Boolean true; null,
        // false or any other type falls through to plain attachView.
        if (serializableExtra == true) {
            presenter.attachViewWithInitialValues(this, serializableExtra == true)
        } else {
            presenter.attachView(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getScreenUrl(): String {
        return "file:///android_asset/screens/sign-up-success/index.html"
    }

    /**
     * Returning false turns off back navigation on this screen.
     */
    override fun backButtonEnabled(): Boolean {
        return false
    }

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : InAppSignUpSuccessScreenInterface {
            @JavascriptInterface
            override fun navigateToLogin() {
                // Run the action on the UI thread
                runOnUiThread { onCloseSignUp() }
            }

            @JavascriptInterface
            override fun openInbox() {
                // Run the action on the UI thread
                runOnUiThread { this@InAppSignUpSuccessActivity.openInbox() }
            }
        })
    }

    override fun openInbox() {
        val targetIntent = Intent(Intent.ACTION_MAIN)
        targetIntent.addCategory(Intent.CATEGORY_APP_EMAIL)
        // NEW_TASK together with CLEAR_TASK starts the chosen email app in its own cleared task
        // rather than on top of this one.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(Intent.createChooser(targetIntent, getString(R.string.open_email_app)))
    }

    internal fun onCloseSignUp() {
        finish()
    }

}
