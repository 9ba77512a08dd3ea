/*
 * Shows the profile overview as a bundled HTML page in a WebView and turns JavaScript calls from
 * that page into app actions. Some callbacks open other screens straight through the context.
 * Vehicle pool, voucher and logout callbacks instead push events into subjects, which
 * ProfileOverviewView exposes as observables. Dependencies are injected in onCreate. The presenter
 * is attached once the view exists and detached with it, and the JavaScript callback object is
 * registered when the WebView is initialized.
 */
package com.obreto.carsharefx.presentation.profile_overview

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface

import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.showBillingAddresses
import com.obreto.carsharefx.presentation.core.showDriversLicense
import com.obreto.carsharefx.presentation.core.showPaymentMethods
import com.obreto.carsharefx.presentation.core.showProfileEdit
import com.obreto.carsharefx.user.model.VehiclePool
import com.obreto.carsharefx.util.ErrorUtils

import javax.inject.Inject
import javax.inject.Named

import kotlin.jvm.JvmStatic

import rx.Observable
import rx.subjects.PublishSubject

class ProfileOverviewFragment : ObservableWebViewFragment(), ProfileOverviewView {

    @Inject
    lateinit var presenter: ProfileOverviewPresenter

    @Inject
    lateinit var errorUtils: ErrorUtils

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer

    /**
     * A PublishSubject delivers only to observers subscribed at the moment of emission, so events
     * fired before anything subscribes are lost; unlike the other two subjects this one is
     * internal rather than private.
     */
    internal val logoutClickedStream: PublishSubject<Boolean> = PublishSubject.create()
    private val addVehiclePoolSubject: PublishSubject<VehiclePool> = PublishSubject.create()
    private val voucherRedemptionSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * asObservable hides the subject, so consumers can subscribe but cannot emit.
     */
    override val addVehiclePoolStream: Observable<VehiclePool>
        get() = addVehiclePoolSubject.asObservable()

    override val voucherRedemptionStream: Observable<String>
        get() = voucherRedemptionSubject.asObservable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated reads the lateinit presenter;
        // otherwise attachView would throw UninitializedPropertyAccessException.
        App.getAppComponent(activity).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setRefreshable(true)
        // Paired with detachView in onDestroyView, so the presenter holds this fragment only while
        // it has a view.
        presenter.attachView(this)
        load("file:///android_asset/screens/user-profile-index/index.html")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun renderData(viewModel: ProfileOverviewViewModel) {
        super.renderData(viewModel)
    }

    override fun initWebView() {
        super.initWebView()
        // Android calls @JavascriptInterface methods on a WebView background thread, so each
        // navigation callback posts to the UI thread; if the fragment has no activity at that
        // moment, the call is silently dropped.
        val interfaceCallback = object : ProfileOverviewScreenInterface {
            @JavascriptInterface
            override fun showBillingAddresses() {
                activity?.runOnUiThread {
                    onShowBillingAddressesClicked()
                }
            }

            @JavascriptInterface
            override fun showDriversLicense() {
                activity?.runOnUiThread {
                    onShowDriversLicenseClicked()
                }
            }

            @JavascriptInterface
            override fun showPaymentMethods() {
                activity?.runOnUiThread {
                    onShowPaymentMethodsClicked()
                }
            }

            @JavascriptInterface
            override fun addVehiclePool(data: String) {
                activity?.runOnUiThread {
                    onAddVehiclePoolClicked(data)
                }
            }

            @JavascriptInterface
            override fun editUserProfile() {
                activity?.runOnUiThread {
                    onEditUserProfileClicked()
                }
            }

            @JavascriptInterface
            override fun redeemVoucher(data: String) {
                activity?.runOnUiThread {
                    onRedeemVoucherClicked(data)
                }
            }

            // Unlike the other callbacks, this emits directly on the thread the WebView calls it
            // on, with no hop to the UI thread.
            @JavascriptInterface
            override fun logout() {
                logoutClickedStream.onNext(true)
            }

        }
        registerJavascriptCallback(interfaceCallback)
    }

    override fun logoutClicked(): Observable<Boolean> {
        return logoutClickedStream.asObservable()
    }

    /**
     * These navigation helpers do nothing when the fragment has no context attached.
     */
    internal fun onEditUserProfileClicked() {
        context?.showProfileEdit()
    }

    internal fun onShowBillingAddressesClicked() {
        context?.showBillingAddresses()
    }

    internal fun onShowPaymentMethodsClicked() {
        context?.showPaymentMethods()
    }

    internal fun onAddVehiclePoolClicked(data: String) {
        // The page sends the pool as a string, which is turned into bytes with the platform
        // default charset and decoded by the screen serializer before being emitted.
        addVehiclePoolSubject.onNext(serializer.deserialize(VehiclePool::class.java, data.toByteArray()))
    }

    internal fun onRedeemVoucherClicked(data: String) {
        // Only the first component of the decoded VoucherCodeDto is forwarded as the voucher code.
        val (code) = serializer.deserialize(VoucherCodeDto::class.java, data.toByteArray())
        voucherRedemptionSubject.onNext(code)
    }

    internal fun onShowDriversLicenseClicked() {
        context?.showDriversLicense()
    }

    companion object {
        @JvmStatic
        fun newInstance(): ProfileOverviewFragment {
            return ProfileOverviewFragment()
        }
    }
}
