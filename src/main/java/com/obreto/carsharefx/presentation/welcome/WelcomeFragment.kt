/*
 * Shows a bundled HTML welcome page in a web view and turns the page's JavaScript calls into a
 * Kotlin click callback and a stream of provider codes. Component injection in onCreate supplies
 * the presenter and serializer. onViewCreated then attaches the presenter, loads the page and
 * emits any provider code passed in the activity's intent. Codes from the page's JSON and from the
 * intent both go through one PublishSubject, which providerCodes exposes on the main thread.
 * onDestroyView detaches the presenter.
 */
package com.obreto.carsharefx.presentation.welcome

import android.os.Bundle
import android.view.View
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.provider.model.ProviderCode
import com.obreto.carsharefx.tracking.service.TrackingEvent
import java.nio.charset.Charset
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import android.webkit.JavascriptInterface

class WelcomeFragment : ObservableWebViewFragment(), WelcomeView {

    @Inject lateinit var presenter: WelcomePresenter
    @Inject @Named("screenSerializer") lateinit var serializer: Serializer

    /**
     * Defaults to a no-op, so a background click before setOnClickListener is ignored.
     */
    private var clickListener : (() -> Unit) = {}
    /**
     * A PublishSubject keeps no past items, so only observers subscribed at the moment of onNext
     * receive a code.
     */
    private val providerCodeStream : PublishSubject<ProviderCode> = PublishSubject.create()

    override val trackingEvent = TrackingEvent.WELCOME_SCREEN_VIEWED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached. Injection must finish before
        // onViewCreated reads the presenter or serializer.
        with (activity!!) { App.getAppComponent(this).inject(this@WelcomeFragment) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the presenter before tryValidateProviderCode emits the intent's code on the
        // same subject.
        presenter.attachView(this)
        load("file:///android_asset/screens/welcome/index.html")
        tryValidateProviderCode()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances attachView in onViewCreated, so each created view is attached once and detached
        // once.
        presenter.detachView()
    }

    override fun initWebView() {
        super.initWebView()
        registerJavascriptCallback(object  : WelcomeScreenInterface {
            @JavascriptInterface override fun welcomeBackgroundClicked() {
                // JavaScript interface methods run off the UI thread, so the listener is posted to
                // it. Nothing runs once the fragment has no activity.
                activity?.runOnUiThread { clickListener() }
            }
            @JavascriptInterface override fun validateProviderCode(json: String) {
                // Encodes the page's JSON string as UTF-8 bytes for the serializer. It still runs
                // on the bridge thread, and providerCodes moves delivery to the main thread.
                providerCodeStream.onNext(serializer.deserialize(ProviderCode::class.java, json.toByteArray(Charset.forName("UTF-8"))))
            }
        })
    }

    override fun renderData(viewModel: WelcomeViewModel) {
        super.renderData(viewModel)
    }

    fun setOnClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    /**
     * observeOn delivers every code, whether from the page or the intent, to subscribers on the
     * Android main thread.
     */
    override fun providerCodes() : Observable<ProviderCode> = providerCodeStream.asObservable().observeOn(AndroidSchedulers.mainThread())

    private fun tryValidateProviderCode() {
        val extras = activity?.intent?.extras
        if (extras != null && extras.containsKey(ARG_PROVIDER_ID)) {
            // The cast expects a ProviderCode under this key; a value of any other type throws
            // ClassCastException.
            providerCodeStream.onNext(extras.get(ARG_PROVIDER_ID) as ProviderCode)
            // Validated once: a valid code rebuilds the tabs, which creates this view again.
            activity?.intent?.removeExtra(ARG_PROVIDER_ID)
        }
    }

    companion object {

        /**
         * The intent extra key that tryValidateProviderCode reads and then removes.
         */
        const val ARG_PROVIDER_ID = "arg::provider_id"

        fun newInstance(): WelcomeFragment {
            return WelcomeFragment()
        }
    }
}
