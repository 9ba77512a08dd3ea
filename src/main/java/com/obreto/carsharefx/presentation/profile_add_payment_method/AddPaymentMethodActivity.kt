/*
 * Lets the user add a credit card or a direct-debit banking account from a web-view screen and
 * passes the results to an injected presenter. The page's script calls the registered JavaScript
 * callbacks. A credit card request is pushed onto one stream. A submitted banking account is
 * deserialized, optionally confirmed in a dialog, and pushed as an unpersisted payment method onto
 * a second stream. The presenter is attached in onCreate and can subscribe to both streams through
 * the view interface. It drives the flow back through startCreditCardAdditionProcess and
 * onPaymentMethodCreated.
 */
package com.obreto.carsharefx.presentation.profile_add_payment_method

import android.app.AlertDialog
import android.os.Bundle
import android.webkit.JavascriptInterface

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ActivityModule
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.repository.Serializer
import com.obreto.carsharefx.payment.model.BankingAccount
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.payment.service.CreditCardService
import com.obreto.carsharefx.presentation.core.ObservableWebViewActivity
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment

import javax.inject.Inject
import javax.inject.Named

import kotlin.text.Charsets.UTF_8

import rx.Observable
import rx.subjects.PublishSubject

class AddPaymentMethodActivity : ObservableWebViewActivity<AddPaymentMethodViewModel>(), AddPaymentMethodView {

    companion object {
        // request codes
        private const val CREDIT_CARD_ADDITION_REQUEST = 1

        // args
        private const val ARG_CREDIT_CARD_ADDITION_RESULT = "arg::credit_card_addition_result"
    }

    @Inject
    lateinit var presenter: AddPaymentMethodPresenter

    @Inject
    lateinit var config: Config

    @Inject
    @Named("screenSerializer")
    lateinit var serializer: Serializer


    // state
    internal val creditCardAdditionStream = PublishSubject.create<Boolean>()
    /**
     * Both are PublishSubjects, so an event emitted while nobody is subscribed is lost rather than
     * replayed. Credit card and banking account results both arrive on this second stream.
     */
    internal val createdPaymentMethodStream = PublishSubject.create<UnpersistedPaymentMethod>()

    //
    // lifecycle
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to run before attachView below, because presenter is a lateinit property
        // and reading it before injection throws.
        setScreenTitle(getString(R.string.screen_title_add_payment_method))

        // inject dependencies
        App.getAppComponent(this)
                .newActivitySubcomponent(ActivityModule(this))
                .inject(this)

        // attach presenter
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // detach presenter
        presenter.detachView()
    }

    //
    // observable web view activity
    //

    override fun initWebView(webViewFragment: ObservableWebViewFragment) {
        // Android calls @JavascriptInterface methods on a WebView background thread, not on the
        // main thread.
        webViewFragment.registerJavascriptCallback(object: AddPaymentMethodScreenInterface {
            @JavascriptInterface
            override fun didSelectBankingAccount() {
                // no need to handle this event
            }

            @JavascriptInterface
            override fun didSelectCreditCard() {
                // no need to handle this event
            }

            @JavascriptInterface
            override fun addCreditCard() {
                // Subscribers receive this event on the WebView's JavaScript thread unless they
                // switch threads themselves.
                creditCardAdditionStream.onNext(true)
            }

            @JavascriptInterface
            override fun addBankingAccount(data: String) {
                // The string from the page is converted to UTF-8 bytes because the serializer
                // takes a byte array.
                val dto = serializer.deserialize(AddBankingAccountDto::class.java, data.toByteArray(UTF_8))
                // createBankAccount may show an AlertDialog, which has to be built and shown on
                // the main thread.
                runOnUiThread {
                    createBankAccount(dto.bankingAccount)
                }
            }
        })
    }


    //
    // add payment method view
    //

    override fun getCreditCardAdditionStream(): Observable<Boolean> {
        return creditCardAdditionStream.asObservable()
    }

    override fun startCreditCardAdditionProcess(creditCardService: CreditCardService) {
        creditCardService
                .createCreditCard()
                .subscribe {
                    // On success, the created card joins the same stream as banking accounts. On
                    // failure, a user abort is ignored so the screen stays open, and any other
                    // error goes to handleError, which closes it.
                    it.doEither(
                            { createdPaymentMethodStream.onNext(it) },
                            { if(it.errorCode != ErrorCode.ABORTED_BY_USER) { handleError(it) } }
                    )
                }
    }

    override fun getCreatedPaymentMethodStream(): Observable<UnpersistedPaymentMethod> {
        return createdPaymentMethodStream.asObservable()
    }

    override fun onPaymentMethodCreated() {
        finish()
    }

    //
    // helper
    //

    internal fun createBankAccount(bankingAccount: BankingAccount) {
        // The emission is kept in a lambda so that it can run either right away or later from the
        // dialog's positive button.
        val submitCreation = { createdPaymentMethodStream.onNext(
                UnpersistedPaymentMethod(
                        type = PaymentMethodType.DIRECT_DEBIT,
                        bankingAccount = bankingAccount)
        )}

        // With this setting, the user must confirm first. Choosing the negative button only
        // dismisses the dialog, so no payment method is emitted.
        if (config.profile.paymentMethods.canStoreOnlyOneBankingAccount) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.multiple_sepa_payments_dialog_title)
                    .setMessage(R.string.multiple_sepa_payments_dialog_text)
                    .setPositiveButton(R.string.multiple_sepa_payments_dialog_positive) { dialog, which -> submitCreation() }
                    .setNegativeButton(R.string.multiple_sepa_payments_dialog_negative) { dialog, which -> dialog.dismiss() }
                    .show()
        } else {
            submitCreation()
        }
    }

    override fun handleError(error: Error) {
        // Every error reported here closes the screen once the base class has handled it.
        super.handleError(error)

        finish()
    }

    //
    // screen
    //
    override fun getScreenUrl(): String =
        "file:///android_asset/screens/user-profile-add-payment-method/index.html"
}
