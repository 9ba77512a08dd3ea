/*
 * Fetches the payment configuration and creates Stripe setup intents over Retrofit, returning
 * every request failure as a Result value rather than an Rx error. The Retrofit-generated Client
 * does the HTTP calls. Each public method wraps a success in Result.success and passes a failure
 * through ErrorUtils with its own ErrorCode. The request is subscribed on the injected network
 * scheduler.
 */
package com.obreto.carsharefx.payment.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.payment.model.PaymentConfig
import com.obreto.carsharefx.util.ErrorUtils
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Scheduler
import rx.Single

class CfxPaymentService(
    retrofit: Retrofit,
    private val netScheduler: Scheduler,
    private val errorUtils: ErrorUtils
) : PaymentService {

    /**
     * Built once per service instance; Retrofit generates the implementation from the annotations
     * on Client.
     */
    private val client = retrofit.create(Client::class.java)

    override fun getPaymentConfig(): Single<Result<PaymentConfig>> {
        // Because of onErrorReturn, a failed request reaches subscribers as Result.error with
        // UNABLE_TO_GET_PAYMENT_CONFIG, not as onError.
        return client
            .getPaymentConfig()
            .map { value -> Result.success(value) }
            .onErrorReturn { throwable ->
                return@onErrorReturn Result.error(
                    errorUtils.createError(
                        throwable,
                        ErrorCode.UNABLE_TO_GET_PAYMENT_CONFIG
                    )
                )
            }
            .subscribeOn(netScheduler)
    }

    override fun createStripeSetupIntent(paymentMethodId: String): Single<Result<CreateSetupIntentResponse>> {
        return client
            .createStripeSetupIntent(CreateSetupIntentRequest(paymentMethodId = paymentMethodId))
            .map { value -> Result.success(value) }
            .onErrorReturn { throwable ->
                val error = errorUtils.createError(
                    throwable,
                    ErrorCode.UNABLE_TO_CREATE_SETUP_INTENT
                )

                // A bad request here means the payment method itself was rejected
                if (error.externalErrorCode == "BadRequestError") {
                    // Keeps the display message and external code but switches to
                    // UNABLE_TO_CREATE_PAYMENT_METHOD, so callers can tell a rejected card apart
                    // from other setup-intent failures.
                    return@onErrorReturn Result.error(
                        Error(
                            ErrorCode.UNABLE_TO_CREATE_PAYMENT_METHOD,
                            error.displayMessage,
                            externalErrorCode = error.externalErrorCode
                        )
                    )
                } else {
                    // Any other external code leaves the ErrorUtils error unchanged.
                    return@onErrorReturn Result.error(
                        error
                    )
                }
            }
            .subscribeOn(netScheduler)
    }

    /**
     * Paths resolve against the base URL of the Retrofit instance passed to the constructor.
     */
    private interface Client {

        @GET("payment/config")
        fun getPaymentConfig(): Single<PaymentConfig>

        @POST("payment/stripeSetupIntent")
        fun createStripeSetupIntent(@Body request: CreateSetupIntentRequest): Single<CreateSetupIntentResponse>
    }
}
