/*
 * Builds a bare vertical form of four number-only fields and a button, and turns the typed card
 * into Stripe card parameters. A click starts a two-step chain: Stripe creates a payment method,
 * then the payment service is asked for a setup intent for that method's id. Every outcome,
 * success or error, ends in finishWithResult, which always sets RESULT_OK. The caller therefore
 * tells them apart by the type of the extra. Injection in onCreate must run before addCreditCard,
 * because that method reads the injected services.
 */
package com.obreto.carsharefx.presentation.stripe

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.devmarvel.creditcardentry.library.CreditCard
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.payment.model.PaymentServiceType
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.payment.service.PaymentService
import com.obreto.carsharefx.util.ConnectivityManager
import com.obreto.carsharefx.util.ErrorUtils
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import java.io.Serializable
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import com.obreto.carsharefx.payment.model.CreditCard as PaymentCreditCard

/**
 * No checks are made here: number, security code and the possibly null month and year go into the
 * builder unchanged.
 */
fun CreditCard.toPaymentMethodCreateParams(): PaymentMethodCreateParams {
    return PaymentMethodCreateParams.create(
            PaymentMethodCreateParams.Card.Builder()
                    .setNumber(cardNumber)
                    .setCvc(securityCode)
                    .setExpiryMonth(expMonth)
                    .setExpiryYear(expYear)
                    .build()
    )
}

/**
 * Brand (the provider) and expiry become empty strings when card data is absent, while owner and
 * last digits stay null. Expiry numbers become plain strings, so month 3 is stored as "3".
 */
fun PaymentMethod.toUnpersistedPaymentMethod(setupIntentId: String? = null): UnpersistedPaymentMethod {
    return UnpersistedPaymentMethod(
            type = PaymentMethodType.CREDIT_CARD,
            creditCard = PaymentCreditCard(
                    provider = this.card?.brand?.code.orEmpty(),
                    expiration = PaymentCreditCard.Expiration(
                            month = this.card?.expiryMonth?.toString().orEmpty(),
                            year = this.card?.expiryYear?.toString().orEmpty()
                    ),
                    owner = this.billingDetails?.name,
                    numberLastDigits = this.card?.last4,
                    service = PaymentServiceType.STRIPE,
                    paymentMethodId = this.id,
                    setupIntentId = setupIntentId
            )
    )

}

/**
 * Asks for a credit card, creates a Stripe payment method from it and a setup intent for it at the
 * middleware, and finishes with RESULT_OK and the UnpersistedPaymentMethod, or an Error, in the
 * extra "extra::result". Going back gives RESULT_CANCELED.
 */
class AddStripeCreditCardActivity : AppCompatActivity() {

    /**
     * These are filled by the app component in onCreate; touching them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var paymentService: PaymentService
    @Inject lateinit var errorUtils: ErrorUtils
    @Inject lateinit var connectivityManager: ConnectivityManager

    private lateinit var stripe: Stripe
    private lateinit var numberField: EditText
    private lateinit var expMonthField: EditText
    private lateinit var expYearField: EditText
    private lateinit var securityCodeField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getAppComponent(this).inject(this)
        // The publishable key extra is required, and the !! throws if the starter left it out,
        // while the account id may be null.
        stripe = Stripe(this, intent.getStringExtra(ARG_PUBLISHABLE_KEY)!!, intent.getStringExtra(ARG_ACCOUNT_ID))

        // Each argument is a string resource id used as the hint.
        numberField = field(R.string.credit_card_number_hint)
        expMonthField = field(R.string.credit_card_expiry_month_hint)
        expYearField = field(R.string.credit_card_expiry_year_hint)
        securityCodeField = field(R.string.credit_card_security_code_hint)
        val addButton = Button(this).apply {
            setText(R.string.credit_card_add)
            setOnClickListener { addCreditCard() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Views appear top to bottom in the order they are added here.
            listOf(numberField, expMonthField, expYearField, securityCodeField, addButton).forEach { addView(it) }
        })
    }

    /**
     * The number input class brings up a numeric keyboard for every field.
     */
    private fun field(hint: Int) = EditText(this).apply {
        setHint(hint)
        inputType = InputType.TYPE_CLASS_NUMBER
    }

    private fun addCreditCard() {
        // The network is checked before Stripe is contacted, so being offline finishes at once
        // with an Error and no request is made.
        if (!connectivityManager.hasNetworkConnection()) {
            finishWithResult(Error(ErrorCode.NO_CONNECTION))
            return
        }
        // toIntOrNull turns an empty or non-numeric month or year into null, for example ""
        // becomes null and "07" becomes 7.
        val creditCard = CreditCard(
                numberField.text.toString(),
                securityCodeField.text.toString(),
                expMonthField.text.toString().toIntOrNull(),
                expYearField.text.toString().toIntOrNull())

        // Success moves on to the setup-intent step. On failure, errorUtils builds the Error from
        // the exception with UNABLE_TO_CREATE_PAYMENT_METHOD as the given code.
        stripe.createPaymentMethod(creditCard.toPaymentMethodCreateParams(), object : ApiResultCallback<PaymentMethod> {
            override fun onSuccess(result: PaymentMethod) {
                createSetupIntent(result)
            }

            override fun onError(e: Exception) {
                finishWithResult(errorUtils.createError(e, ErrorCode.UNABLE_TO_CREATE_PAYMENT_METHOD))
            }
        })
    }

    /**
     * A setup intent that still needs the user's authentication can't be confirmed here, so it
     * gives UNABLE_TO_CONFIRM_PAYMENT_METHOD. Otherwise the card keeps the setup intent's id, which
     * is its client secret up to "_secret_".
     */
    private fun createSetupIntent(paymentMethod: PaymentMethod) {
        // The !! throws if Stripe returned a method without an id. Results are observed on the
        // main thread so that finish runs on the UI thread. As an example, a client secret
        // "seti_1_secret_x" keeps "seti_1", a secret without "_secret_" is kept whole, and a null
        // secret gives a null setupIntentId.
        paymentService.createStripeSetupIntent(paymentMethod.id!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    result.doEither({
                        if (it.requiresAuthentication) finishWithResult(Error(ErrorCode.UNABLE_TO_CONFIRM_PAYMENT_METHOD))
                        else finishWithResult(paymentMethod.toUnpersistedPaymentMethod(it.clientSecret?.substringBefore("_secret_")))
                    }, { finishWithResult(it) })
                }
    }

    /**
     * The result is either an Error or an UnpersistedPaymentMethod, both passed as Serializable
     * under the same key.
     */
    private fun finishWithResult(result: Serializable) {
        setResult(RESULT_OK, Intent().putExtra(RESULT_NAME, result))
        finish()
    }

    companion object {
        /**
         * This key and the argument keys have the same values as those in ConfirmPaymentActivity.
         */
        const val RESULT_NAME = "extra::result"

        const val ARG_PUBLISHABLE_KEY = "arg::publishable_key"
        const val ARG_ACCOUNT_ID = "arg::account_id"
    }
}
