/*
 * Hosts the payment-methods web screen. It loads a bundled HTML page and lets that page ask to add
 * a payment method through a JavaScript callback. Loading is left to an injected presenter,
 * attached on creation and detached on destruction.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods

import android.os.Bundle
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showAddPaymentMethod
import javax.inject.Inject

class PaymentMethodsActivity : ObservableWebViewActivity<PaymentMethodsViewState>(), PaymentMethodsView{

    @Inject
    lateinit var presenter: PaymentMethodsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenTitle(getString(R.string.screen_title_payment_methods))
        // Injection must come before attachView below, because reading the lateinit presenter
        // before it is set throws.
        App.getAppComponent(this).inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : PaymentMethodsScreenInterface {

            @JavascriptInterface
            override fun addPaymentMethod() {
                // JavaScript interface methods run off the main thread, so the navigation is
                // posted to the UI thread.
                runOnUiThread {
                    showAddPaymentMethod()
                }
            }
        })
    }

    override fun getScreenUrl() = "file:///android_asset/screens/user-profile-payment-methods/index.html"

    override fun isRefreshable() = true

}
