package com.obreto.carsharefx.payment.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.payment.model.PaymentConfig
import rx.Single

/**
 * A helper service to get the payment provider credentials and to create Stripe SetupIntents
 */
interface PaymentService {

    /**
     * CfxPaymentService reports failures inside the Result rather than as Single errors.
     */
    fun getPaymentConfig(): Single<Result<PaymentConfig>>

    fun createStripeSetupIntent(paymentMethodId: String): Single<Result<CreateSetupIntentResponse>>
}
