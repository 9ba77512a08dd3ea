/*
 * Shows the payment-method confirmation web page and turns its two button callbacks into Rx
 * streams. Callers subscribe to the streams, and the page calls into the object registered after
 * loading.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface

import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment

import rx.Observable
import rx.subjects.PublishSubject

class PaymentMethodConfirmationFragment: ObservableWebViewFragment() {
    /**
     * A PublishSubject only delivers to current subscribers, so a tap made before anyone
     * subscribes is lost; asObservable keeps callers from emitting.
     */
    private val paymentMethodConfirmationStream = PublishSubject.create<Boolean>()
    private val changePaymentMethodStream = PublishSubject.create<Boolean>()

    fun paymentMethodConfirmationStream(): Observable<Boolean> = paymentMethodConfirmationStream.asObservable()

    fun changePaymentMethodStream(): Observable<Boolean> = changePaymentMethodStream.asObservable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load("file:///android_asset/screens/sign-up-payment-method-confirmation/index.html")
        // @JavascriptInterface methods run on the WebView's bridge thread, so subscribers receive
        // these events there unless they switch threads.
        registerJavascriptCallback(object : PaymentMethodConfirmationScreenInterface {
            @JavascriptInterface
            override fun confirmPaymentMethod() {
                paymentMethodConfirmationStream.onNext(true)
            }

            @JavascriptInterface
            override fun changePaymentMethod() {
                changePaymentMethodStream.onNext(true)
            }
        })
    }
}
