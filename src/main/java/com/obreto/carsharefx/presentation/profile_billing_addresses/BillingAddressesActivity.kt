/*
 * Shows the billing-address list in a web view and links it to a presenter. The page's JavaScript
 * calls a registered callback object. An add request opens the add-address screen on the UI
 * thread. A delete request's id is decoded and pushed into a subject that the presenter reads, and
 * the presenter then asks for confirmation through a dialog-backed Single.
 */
package com.obreto.carsharefx.presentation.profile_billing_addresses

import android.app.AlertDialog
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.ScreenItemIdDto
import com.obreto.carsharefx.presentation.core.showAddBillingAddress
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

class BillingAddressesActivity : ObservableWebViewActivity<BillingAddressesViewState>(),
        BillingAddressesView {

    @Inject
    lateinit var presenter: BillingAddressesPresenter

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    override fun getScreenUrl(): String =
        "file:///android_asset/screens/user-profile-billing-addresses/index.html"

    override fun isRefreshable(): Boolean =
        true

    /**
     * Hot subject with no replay, so ids emitted while nothing is subscribed are lost.
     */
    internal val billingAddressDeletionStream: PublishSubject<String> = PublishSubject.create()

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        // Injection must run before attachView below, because reading the lateinit presenter
        // earlier throws.
        App.getAppComponent(this).inject(this)
        setScreenTitle(getString(R.string.screen_title_billing_addresses))
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        webViewFragment.registerJavascriptCallback(object : BillingAddressesScreenInterface {
            @JavascriptInterface
            override fun addBillingAddress() {
                // JavaScript bridge methods run off the main thread, so UI work is posted to it.
                runOnUiThread {
                    onAddBillingAddressClicked()
                }
            }

            @JavascriptInterface
            override fun deleteBillingAddress(data: String) {
                // The payload string is converted to bytes and decoded as a ScreenItemIdDto, and
                // only its id is kept.
                val id = serializer.deserialize(ScreenItemIdDto::class.java,
                        data.toByteArray()).id
                // Emitted on the bridge thread that made the call, not on the UI thread.
                billingAddressDeletionStream.onNext(id)
            }
        })
    }

    override fun getBillingAddressDeletionStream(): Observable<String> {
        return billingAddressDeletionStream.asObservable()
    }

    override fun demandBillingAddressDeletionConfirmation(): Single<Boolean> {
        // Nothing is shown until subscription, and each subscriber gets its own dialog; the
        // positive button yields true and the negative button yields false.
        return Single.create<Boolean> { subscriber ->
            AlertDialog.Builder(this@BillingAddressesActivity)
                .setTitle(R.string.delete_billing_address_confirmation_title)
                .setMessage(R.string.delete_billing_address_confirmation_text)
                .setPositiveButton(R.string.delete_billing_address_confirmation_positive) { _, _ ->
                    subscriber.onSuccess(true)
                }
                .setNegativeButton(R.string.abort) { _, _ ->
                    subscriber.onSuccess(false)
                }
                .show()
        }
    }

    internal fun onAddBillingAddressClicked() {
        showAddBillingAddress()
    }
}
