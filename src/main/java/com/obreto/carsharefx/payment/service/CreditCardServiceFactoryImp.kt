/*
 * Chooses the card-entry implementation from the backend payment configuration.
 * getCreditCardService asks PaymentService for the config, and mapValue hands the config value to
 * the transformer below. Only the STRIPE service type yields a StripePaymentService, which is
 * bound to the Activity held here. Any other type, or Stripe without a usable key, gives
 * APP_OUTDATED_ERROR. Nothing is launched at this point; the service starts activities later from
 * this Activity.
 */
package com.obreto.carsharefx.payment.service

import android.app.Activity
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.payment.model.PaymentConfig
import com.obreto.carsharefx.payment.model.PaymentServiceType
import rx.Single

class CreditCardServiceFactoryImp(
    val activity: Activity,
    private val paymentService: PaymentService
) : CreditCardServiceFactory {

    override fun getCreditCardService(): Single<Result<CreditCardService>> {
        return paymentService
            .getPaymentConfig()
            .map { result ->
                return@map result.mapValue(object : Result.Transformer<PaymentConfig, Result<CreditCardService>> {

                    override fun transform(value: PaymentConfig): Result<CreditCardService> {
                        when (value.service) {
                            PaymentServiceType.STRIPE -> {
                                val stripeApiKey = value.stripeApiKey

                                // isNullOrEmpty rejects both a null and an empty key, so
                                // StripePaymentService never receives a blank key. A null
                                // connected account id is still accepted and passed on as-is.
                                return if (stripeApiKey.isNullOrEmpty()) {
                                    Result.error(ErrorCode.APP_OUTDATED_ERROR)
                                } else {
                                    Result.success(
                                        StripePaymentService(
                                            activity,
                                            stripeApiKey,
                                            value.stripeConnectedAccountId
                                        )
                                    )
                                }
                            }

                            else -> {
                                // A service type this code has no branch for is reported as
                                // APP_OUTDATED_ERROR, the same result as Stripe without a key.
                                return Result.error(ErrorCode.APP_OUTDATED_ERROR)
                            }
                        }
                    }
                })
            }
    }
}
