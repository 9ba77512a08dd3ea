/*
 * Handles Stripe card entry and payment confirmation by starting dedicated activities and turning
 * what they return into a single Result. Each method builds an Intent with string-keyed extras and
 * starts it through RxActivityResult on the held Activity. It then maps the result code and the
 * "extra::result" serializable extra to success or error. Because Single.fromEmitter defers the
 * work, nothing is launched until the returned Single is subscribed. A cancelled screen yields
 * ABORTED_BY_USER, and an unrecognised outcome yields UNKNOWN.
 */
package com.obreto.carsharefx.payment.service

import android.app.Activity
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.presentation.stripe.AddStripeCreditCardActivity
import com.obreto.carsharefx.presentation.stripe.ConfirmPaymentActivity
import org.jetbrains.anko.internals.AnkoInternals
import rx.Single
import rx_activity_result2.RxActivityResult

class StripePaymentService(val activity: Activity, val publishableKey: String, val accountId: String?) :
    CreditCardService {

    override fun createCreditCard(): Single<Result<UnpersistedPaymentMethod>> {
        // Passes the publishable key and the constructor's accountId, which is added even when it
        // is null.
        val intent = AnkoInternals.createIntent(
            activity,
            AddStripeCreditCardActivity::class.java,
            arrayOf(
                "arg::publishable_key" to publishableKey,
                "arg::account_id" to accountId
            )
        )

        // Each subscription starts a new activity, and every branch below emits exactly one
        // onSuccess.
        return Single.fromEmitter { emitter ->
            RxActivityResult
                .on(activity)
                .startIntent(intent)
                .subscribe { result ->
                    when {
                        // Cancellation is reported separately as ABORTED_BY_USER, so callers can
                        // treat it differently from a failure.
                        result.resultCode() == Activity.RESULT_CANCELED -> {
                            emitter.onSuccess(Result.error(ErrorCode.ABORTED_BY_USER))
                        }

                        result.resultCode() == Activity.RESULT_OK -> {
                            // If the result carries no Intent, data is null and falls through to
                            // the UNKNOWN branch.
                            val data = result.data()?.getSerializableExtra("extra::result")

                            // The screen puts either a payment method or an Error in the same
                            // extra, and the runtime type decides which Result is emitted.
                            when (data) {
                                is UnpersistedPaymentMethod -> {
                                    emitter.onSuccess(Result.success(data))
                                }

                                is Error -> {
                                    emitter.onSuccess(Result.error(data))
                                }

                                else -> {
                                    emitter.onSuccess(Result.error(ErrorCode.UNKNOWN))
                                }
                            }
                        }

                        else -> {
                            // Any other result code, for example RESULT_FIRST_USER, is reported as
                            // UNKNOWN.
                            emitter.onSuccess(Result.error(ErrorCode.UNKNOWN))
                        }
                    }
                }
        }
    }

    override fun sca(payload: Map<String, Any>?): Single<Result<Map<String, String>>> {
        // The payload values are untyped and are passed unchanged as Intent extras. The connected
        // account id is optional; only the client secret is checked below.
        val stripeConnectedAccountId = payload?.get("stripeConnectedAccountId")
        val stripePaymentIntentClientSecret = payload?.get("stripePaymentIntentClientSecret")

        // A null payload or a missing client secret skips the activity and returns
        // UNABLE_TO_CONFIRM_PAYMENT_SCA straight away.
        if (stripePaymentIntentClientSecret != null) {
            val intent = AnkoInternals.createIntent(
                activity,
                ConfirmPaymentActivity::class.java,
                arrayOf(
                    "arg::publishable_key" to publishableKey,
                    "arg::account_id" to stripeConnectedAccountId,
                    "arg::client_secret" to stripePaymentIntentClientSecret
                )
            )

            return Single.fromEmitter { emitter ->
                RxActivityResult
                    .on(activity)
                    .startIntent(intent)
                    .subscribe { result ->
                        when {
                            result.resultCode() == Activity.RESULT_CANCELED -> {
                                emitter.onSuccess(Result.error(ErrorCode.ABORTED_BY_USER))
                            }

                            result.resultCode() == Activity.RESULT_OK -> {
                                val data = result.data()?.getSerializableExtra("extra::result")

                                when (data) {
                                    is String -> {
                                        // A returned string s becomes the map
                                        // {"stripePaymentIntentId": s}.
                                        emitter.onSuccess(Result.success(mapOf("stripePaymentIntentId" to data)))
                                    }

                                    is Error -> {
                                        emitter.onSuccess(Result.error(data))
                                    }

                                    else -> {
                                        emitter.onSuccess(Result.error(ErrorCode.UNKNOWN))
                                    }
                                }
                            }

                            else -> {
                                // Unexpected result codes produce UNKNOWN, as in createCreditCard.
                                emitter.onSuccess(Result.error(ErrorCode.UNKNOWN))
                            }
                        }
                    }
            }
        } else {
            // Single.just builds the error immediately, and no activity is started.
            return Single.just(Result.error(ErrorCode.UNABLE_TO_CONFIRM_PAYMENT_SCA))
        }
    }
}
