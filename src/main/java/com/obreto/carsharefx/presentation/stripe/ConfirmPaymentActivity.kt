/*
 * Starts Stripe's next-action handling for a payment intent as soon as the screen is created,
 * using the key, account and client secret from the starting intent. Stripe's own screen then
 * runs, and its outcome comes back through onActivityResult. There, onPaymentResult decodes the
 * data. A returned intent without a last payment error yields the intent's id, while a payment
 * error or an exception yields an Error. Back press finishes with RESULT_CANCELED and no extra,
 * and every other outcome uses RESULT_OK.
 */
package com.obreto.carsharefx.presentation.stripe

import android.os.Bundle
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.exception.APIConnectionException
import com.stripe.android.exception.APIException
import com.stripe.android.exception.AuthenticationException
import com.stripe.android.exception.CardException
import com.stripe.android.exception.InvalidRequestException
import com.stripe.android.exception.PermissionException
import com.stripe.android.exception.RateLimitException
import com.stripe.android.exception.StripeException
import java.io.Serializable
import java.util.concurrent.TimeoutException

/**
 * Activity for handling payment confirmation during Stripe 3DS challenge procedure.
 * It uses Stripe SDK to properly show 3DS screen and return result.
 */
class ConfirmPaymentActivity : AppCompatActivity() {

    /**
     * This is assigned in onCreate before handleNextActionForPayment, and onActivityResult relies
     * on it.
     */
    lateinit var stripe: Stripe

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getAppComponent(this).inject(this)
        val apiKey = intent.getStringExtra(ARG_PUBLISHABLE_KEY)!!
        val accountId = intent.getStringExtra(ARG_ACCOUNT_ID)
        // A missing secret is passed on as an empty string rather than failing here.
        val clientSecret = intent.getStringExtra(ARG_CLIENT_SECRET) ?: ""
        stripe = Stripe(this, apiKey, accountId)
        // The account id is given both to the Stripe client and to this call.
        stripe.handleNextActionForPayment(this, clientSecret, accountId)
    }

    /**
     * This replaces the default back handling so the cancel result also gets the slide-down exit.
     */
    override fun onBackPressed() {
        finishWithResult(RESULT_CANCELED)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only requestCode and data are handed to Stripe; resultCode plays no part in the mapping.
        stripe.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                // The call can succeed yet return an intent whose last attempt failed, and that
                // case is reported as an SCA confirmation error.
                if (result.intent.lastPaymentError == null) {
                    finishWithResult(RESULT_OK, result.intent.id)
                } else {
                    finishWithResult(RESULT_OK, Error(ErrorCode.UNABLE_TO_CONFIRM_PAYMENT_SCA))
                }
            }

            override fun onError(e: Exception) {
                finishWithResult(RESULT_OK, e.stripeErrorToError(ErrorCode.UNABLE_TO_CONFIRM_PAYMENT_SCA))
            }
        })

        // The superclass still receives the result after Stripe has been given it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * With null data, only the code is set and no extra is attached.
     */
    private fun finishWithResult(resultCode: Int, resultData: Serializable? = null) {
        if (resultData != null) {
            setResult(resultCode, Intent().putExtra(RESULT_NAME, resultData))
        } else {
            setResult(resultCode)
        }
        finish()
        // This runs after finish: 0 means no enter animation for the screen underneath, and this
        // screen slides down as it leaves.
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    /**
     * Wrapper exceptions recurse into their cause, sometimes with a new default code, so the
     * innermost recognised cause decides the result. A null cause reaches the else branch: an
     * APIConnectionException without a cause gives Error(NO_CONNECTION, null).
     */
    private fun Throwable?.stripeErrorToError(defaultErrorCode: ErrorCode): Error {
        // StripeException comes after its subclasses because when takes the first match, and
        // moving it up would hide them.
        return when (this) {
            is APIException -> this.cause.stripeErrorToError(defaultErrorCode)
            is AuthenticationException -> this.cause.stripeErrorToError(defaultErrorCode)
            is CardException -> Error(
                    errorCode = when (this.code) {
                        "expired_card" -> ErrorCode.INCORRECT_CREDIT_CARD_DATA
                        "processing_error" -> ErrorCode.UNKNOWN_STRIPE_ERROR
                        "invalid_cvc" -> ErrorCode.INCORRECT_CREDIT_CARD_DATA
                        "incorrect_cvc" -> ErrorCode.INCORRECT_CREDIT_CARD_DATA
                        "incorrect_number" -> ErrorCode.INCORRECT_CREDIT_CARD_DATA
                        "invalid_number" -> ErrorCode.INCORRECT_CREDIT_CARD_DATA
                        "invalid_expiry_month" -> ErrorCode.INCORRECT_CREDIT_CARD_DATA
                        "invalid_expiry_year" -> ErrorCode.INCORRECT_CREDIT_CARD_DATA
                        "card_declined" -> ErrorCode.DECLINED_CREDIT_CARD
                        else -> defaultErrorCode
                    },
                    message = this.message
            )
            is InvalidRequestException -> this.cause.stripeErrorToError(defaultErrorCode)
            is PermissionException -> this.cause.stripeErrorToError(ErrorCode.ACCESS_DENIED)
            is RateLimitException -> this.cause.stripeErrorToError(ErrorCode.ACCESS_DENIED)
            is APIConnectionException -> this.cause.stripeErrorToError(ErrorCode.NO_CONNECTION)
            is StripeException -> this.cause.stripeErrorToError(ErrorCode.UNKNOWN_STRIPE_ERROR)
            is TimeoutException -> Error(ErrorCode.TIMEOUT)
            else -> Error(defaultErrorCode, this?.message)
        }
    }

    companion object {

        /**
         * These have the same values as the keys in AddStripeCreditCardActivity.
         */
        const val RESULT_NAME = "extra::result"

        const val ARG_PUBLISHABLE_KEY = "arg::publishable_key"
        const val ARG_ACCOUNT_ID = "arg::account_id"
        const val ARG_CLIENT_SECRET = "arg::client_secret"
    }
}
