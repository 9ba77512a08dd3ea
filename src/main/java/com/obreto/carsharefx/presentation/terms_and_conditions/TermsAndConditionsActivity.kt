/*
 * The web page's consent call reaches the presenter through a JavaScript interface and a subject.
 * The presenter is attached for the activity's lifetime, from onCreate to onDestroy.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions

import android.app.Activity
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import javax.inject.Inject
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Shows the latest terms and conditions and sends the user's consent. It finishes with RESULT_OK
 * once the consent is stored; leaving it any other way gives RESULT_CANCELED.
 */
class TermsAndConditionsActivity : ObservableWebViewActivity<TermsAndConditionsViewModel>(), TermsAndConditionsView {

    @Inject lateinit var presenter: TermsAndConditionsPresenter

    /**
     * A PublishSubject passes a consent only to subscribers present at that moment, so one sent
     * before the presenter subscribes is lost.
     */
    private val consentStream = PublishSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before attachView, because presenter is lateinit and reading it
        // earlier throws.
        App.getAppComponent(this).inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : TermsAndConditionsScreenInterface {
            @JavascriptInterface
            override fun consentToTermsAndConditions() {
                // WebView calls @JavascriptInterface methods on a background thread, so consent
                // values are emitted off the main thread.
                consentStream.onNext(Unit)
            }
        })
    }

    override fun getScreenUrl(): String = "file:///android_asset/screens/terms-and-conditions/index.html"

    override fun isRefreshable(): Boolean = true

    override fun getTermsAndConditionsConsentStream(): Observable<Unit> = consentStream.asObservable()

    override fun onConsentToTermsAndConditions() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
