/*
 * Hosts the add-payment-method web page and relays its actions. A banking-account JSON-like
 * payload is deserialized into a direct-debit UnpersistedPaymentMethod and emitted on one stream.
 * A credit-card request emits a plain signal on another stream. Selection callbacks only send
 * tracking events.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface

import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.tracking.service.TrackingEvent

import javax.inject.Inject
import javax.inject.Named

import rx.Observable
import rx.subjects.PublishSubject

class PaymentMethodFragment : ObservableWebViewFragment() {
    /**
     * Filled in by the inject call in onViewCreated; because it is lateinit, reading it before
     * that call throws.
     */
    @Inject @Named("screenSerializer") lateinit var serializer: Serializer
    private val directDebitStream = PublishSubject.create<UnpersistedPaymentMethod>()
    private val creditCardAssistantInvocationStream = PublishSubject.create<Boolean>()

    fun directDebitStream(): Observable<UnpersistedPaymentMethod> = directDebitStream.asObservable()

    fun creditCardAssistantInvocationStream(): Observable<Boolean> = creditCardAssistantInvocationStream.asObservable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before the callback is registered, because addBankingAccount reads
        // serializer.
        App.getAppComponent(context).inject(this)
        load("file:///android_asset/screens/sign-up-add-payment-method/index.html")
        registerJavascriptCallback(object : PaymentMethodScreenInterface {
            @JavascriptInterface
            override fun addBankingAccount(data: String) {
                // Kotlin's toByteArray encodes the page's string as UTF-8 before the serializer
                // reads it.
                val bankingAccountDto = serializer.deserialize(BankingAccountDto::class.java, data.toByteArray())
                // Only the type and bankingAccount are set, so every other constructor parameter
                // keeps its default.
                val paymentMethod = UnpersistedPaymentMethod(PaymentMethodType.DIRECT_DEBIT, bankingAccount = bankingAccountDto.bankingAccount)
                directDebitStream.onNext(paymentMethod)
            }

            @JavascriptInterface
            override fun addCreditCard() {
                creditCardAssistantInvocationStream.onNext(true)
            }

            @JavascriptInterface
            override fun didSelectCreditCard() {
                // Only tracks the tab choice; the actual card flow starts from addCreditCard.
                trackingService.trackEvent(TrackingEvent.REGISTRATION_PAYMENT_CREDIT_CARD_SELECTED)
            }

            @JavascriptInterface
            override fun didSelectBankingAccount() {
                trackingService.trackEvent(TrackingEvent.REGISTRATION_PAYMENT_DIRECT_DEBIT_SELECTED)
            }
        })
    }
}
