/*
 * Shows the setup-and-consent sign-up screen from a bundled HTML asset and publishes each
 * submission as a SetupAndConsent value. The page calls continueSignUp with a string, the injected
 * serializer decodes it, and the result is emitted on a subject that callers see only as a
 * read-only Observable.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.presentation.core.WebInterface
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.runOnUiThread
import rx.Observable
import rx.subjects.PublishSubject

class SetupAndConsentFragment : ObservableWebViewFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        App.getAppComponent(context).inject(this)
        load("file:///android_asset/screens/sign-up-setup-and-consent/index.html")
        registerJavascriptCallback(object : WebInterface {
            @JavascriptInterface
            fun continueSignUp(data: String) {
                // WebView JavaScript interface methods run off the main thread, so the emission is
                // moved to the UI thread. If the fragment has no context, the submission is
                // dropped.
                context?.runOnUiThread {
                    setupAndConsentConfirmationStream.onNext(serializer.deserialize(SetupAndConsent::class.java, data.toByteArray()))
                }
            }
        })
    }

    @Inject @Named("screenSerializer")
    lateinit var serializer: Serializer

    private val setupAndConsentConfirmationStream: PublishSubject<SetupAndConsent> = PublishSubject.create()

    fun setupAndConsentConfirmationStream() : Observable<SetupAndConsent> = setupAndConsentConfirmationStream.asObservable()
}
