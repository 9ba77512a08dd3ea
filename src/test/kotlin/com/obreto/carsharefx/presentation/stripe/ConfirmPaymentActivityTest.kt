/*
 * Builds ConfirmPaymentActivity with a publishable key, an account id and a client secret. During
 * setup the activity starts its challenge for a result; the test then ends it with RESULT_OK or a
 * back press. It reads back the result code and the serializable RESULT_NAME extra the activity
 * finishes with. When a test passes an answer, the activity's stripe is swapped for Answering
 * before the result arrives, so that answer's success or exception reaches the activity through
 * onPaymentResult. The one test walks through success, cancel, the default unpaid answer and each
 * exception kind, checking the ErrorCode each one maps to.
 */
package com.obreto.carsharefx.presentation.stripe

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.exception.APIConnectionException
import com.stripe.android.exception.APIException
import com.stripe.android.exception.CardException
import com.stripe.android.exception.InvalidRequestException
import com.stripe.android.exception.PermissionException
import com.stripe.android.exception.StripeException
import com.stripe.android.model.PaymentIntent
import java.util.concurrent.TimeoutException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** ConfirmPaymentActivity's mapping of what Stripe reports after the card holder's challenge to the result it hands back. */
@RunWith(RobolectricTestRunner::class)
class ConfirmPaymentActivityTest {

    /**
     * The application Robolectric sets up, used as the context of the launching intent.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @get:Rule val resetWorkManager = ResetWorkManager()

    /** Stripe answering each payment result with [answer]: how a test, and only a test, sets another outcome than unpaid. */
    private class Answering(context: Context, val answer: (ApiResultCallback<PaymentIntentResult>) -> Unit) : Stripe(context, "pk_test", null) {
        // Ignores the request code and data, hands the callback to answer, and returns true to
        // report the result as handled.
        override fun onPaymentResult(requestCode: Int, data: Intent?, callback: ApiResultCallback<PaymentIntentResult>): Boolean {
            answer(callback)
            return true
        }
    }

    /** Runs a confirmation whose challenge ends with [answer] (null: the stand-in's own), and returns the result code and extra. */
    private fun confirm(back: Boolean = false, answer: ((ApiResultCallback<PaymentIntentResult>) -> Unit)? = null): Pair<Int, Any?> {
        // The client secret "pi_1_secret" goes with the id "pi_1" that the success answer carries
        // back.
        val intent = Intent(app, ConfirmPaymentActivity::class.java).putExtra(ConfirmPaymentActivity.ARG_PUBLISHABLE_KEY, "pk_test")
                .putExtra(ConfirmPaymentActivity.ARG_ACCOUNT_ID, "acct_1").putExtra(ConfirmPaymentActivity.ARG_CLIENT_SECRET, "pi_1_secret")
        val activity = Robolectric.buildActivity(ConfirmPaymentActivity::class.java, intent).setup().get()
        // The challenge was started during setup; its intent is needed to address receiveResult.
        val challenge = shadowOf(activity).nextStartedActivityForResult
        // The swap comes after setup and before the result, so only the handling of the
        // challenge's result goes through Answering.
        answer?.let { activity.stripe = Answering(activity, it) }
        if (back) activity.onBackPressed() else shadowOf(activity).receiveResult(challenge.intent, Activity.RESULT_OK, Intent())
        // Every path, including back, must finish the activity.
        assertTrue(activity.isFinishing)
        // The extra is the intent's id on success, an Error on failure, and absent after back,
        // which gives null.
        return shadowOf(activity).resultCode to shadowOf(activity).resultIntent?.getSerializableExtra(ConfirmPaymentActivity.RESULT_NAME)
    }

    /**
     * Casts the extra to Error, so an outcome that is not an error fails with ClassCastException
     * instead of a wrong code.
     */
    private fun errorCodeFor(e: Exception) = (confirm { it.onError(e) }.second as Error).errorCode

    @Test
    fun eachOutcomeOfTheChallengeBecomesAResult() {
        assertEquals(Activity.RESULT_OK to "pi_1", confirm { it.onSuccess(PaymentIntentResult(PaymentIntent("pi_1", null))) })
        // Back gives RESULT_CANCELED with no extra.
        assertEquals(Activity.RESULT_CANCELED to null, confirm(back = true))
        // The stand-in answers unpaid: an intent whose last attempt failed.
        assertEquals(ErrorCode.UNABLE_TO_CONFIRM_PAYMENT_SCA, (confirm().second as Error).errorCode)

        assertEquals(ErrorCode.DECLINED_CREDIT_CARD, errorCodeFor(CardException("declined", "card_declined", null)))
        // An APIException wrapping an expired_card CardException maps to
        // INCORRECT_CREDIT_CARD_DATA, while a bare card_declined one maps to DECLINED_CREDIT_CARD,
        // so both the cause and the card error code decide.
        assertEquals(ErrorCode.INCORRECT_CREDIT_CARD_DATA, errorCodeFor(APIException("wrapped", CardException("expired", "expired_card", null))))
        assertEquals(ErrorCode.NO_CONNECTION, errorCodeFor(APIConnectionException("offline", null)))
        assertEquals(ErrorCode.ACCESS_DENIED, errorCodeFor(PermissionException("denied", null)))
        // An InvalidRequestException maps to TIMEOUT here because its cause is a TimeoutException.
        assertEquals(ErrorCode.TIMEOUT, errorCodeFor(InvalidRequestException("slow", TimeoutException())))
        // An anonymous StripeException subclass is a Stripe error that none of the specific cases
        // match.
        assertEquals(ErrorCode.UNKNOWN_STRIPE_ERROR, errorCodeFor(object : StripeException("other", null) {}))
        // An exception from outside Stripe maps to the same code as an unpaid intent.
        assertEquals(ErrorCode.UNABLE_TO_CONFIRM_PAYMENT_SCA, errorCodeFor(IllegalStateException("not Stripe's")))
    }
}
