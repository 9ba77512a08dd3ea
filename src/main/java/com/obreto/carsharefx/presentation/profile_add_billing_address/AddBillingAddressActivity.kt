/*
 * Runs the add-billing-address screen as a local HTML page in a web view and connects it to the
 * presenter. When the page calls the registered JavaScript callback, the callback deserializes the
 * page's data and pushes the billing address into a subject. The presenter reads that subject
 * through getSavedBillingAddressStream. onBillingAddressCreated closes the activity. In onCreate,
 * injection must run before attachView.
 */
package com.obreto.carsharefx.presentation.profile_add_billing_address

import android.os.Bundle
import android.webkit.JavascriptInterface

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.user.model.UnpersistedBillingAddress
import com.obreto.carsharefx.user.service.BillingAddressRequest

import java.nio.charset.Charset

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.subjects.PublishSubject

class AddBillingAddressActivity : ObservableWebViewActivity<AddBillingAddressViewState>(), AddBillingAddressView {

    @Inject lateinit var presenter: AddBillingAddressesPresenter
    @Inject @Named("screenSerializer") lateinit var serializer: Serializer

    /**
     * A PublishSubject replays nothing, so an address emitted before anyone subscribes is lost.
     */
    private val saveBillingAddressStream = PublishSubject.create<UnpersistedBillingAddress>()

    override fun getScreenUrl(): String {
        return "file:///android_asset/screens/user-profile-add-billing-address/index.html"
    }

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : AddBillingAddressScreenInterface {
            // Without this annotation, page script cannot call the method. WebView invokes it on
            // its own thread, not the main thread, so onNext reaches subscribers there.
            @JavascriptInterface
            override fun saveBillingAddress(data: String) {
                // The serializer takes bytes, so the page's string is encoded as UTF-8 first.
                val request = serializer.deserialize(BillingAddressRequest::class.java, data.toByteArray(Charset.forName("UTF-8")))
                saveBillingAddressStream.onNext(request.billingAddress)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setScreenTitle(getString(R.string.screen_title_add_billing_address))
        // The presenter field is lateinit and is set here, so reading it before this line would
        // throw.
        App.getAppComponent(this).inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getSavedBillingAddressStream(): Observable<UnpersistedBillingAddress> {
        // asObservable hides the subject, so consumers cannot push values into it.
        return saveBillingAddressStream.asObservable()
    }

    override fun onBillingAddressCreated() {
        finish()
    }
}
