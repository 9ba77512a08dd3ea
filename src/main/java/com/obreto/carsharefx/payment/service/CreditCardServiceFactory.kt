package com.obreto.carsharefx.payment.service

import com.obreto.carsharefx.core.Result
import rx.Single

/**
 * A factory to create a CreditCardService instance.
 */
interface CreditCardServiceFactory {
    /**
     * Returns a Single so an implementation can fetch remote config before choosing a provider.
     */
    fun getCreditCardService(): Single<Result<CreditCardService>>
}
