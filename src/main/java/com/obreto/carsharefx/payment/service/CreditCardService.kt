/*
 * Provider-neutral contract for adding a card and for the sca step, each delivering one Result.
 */
package com.obreto.carsharefx.payment.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import rx.Single

interface CreditCardService {

    fun createCreditCard(): Single<Result<UnpersistedPaymentMethod>>

    fun sca(payload: Map<String, Any>?): Single<Result<Map<String, String>>>
}
