package com.obreto.carsharefx.presentation.stripe

import com.devmarvel.creditcardentry.library.CreditCard
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.payment.model.PaymentServiceType
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.obreto.carsharefx.payment.model.CreditCard as PaymentCreditCard

/**
 * Copies the entered card fields into Stripe card params as they are, with no check on them here.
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
 * Brand and expiry become empty strings when card data is absent, while cardholder name and last4
 * stay null. Expiry numbers become plain strings, so month 3 is stored as "3".
 */
fun PaymentMethod.toUnpersistedPaymentMethod(setupIntentId: String? = null): UnpersistedPaymentMethod {
    return UnpersistedPaymentMethod(
            type = PaymentMethodType.CREDIT_CARD,
            data = PaymentCreditCard(
                    cardBrand = this.card?.brand?.code.orEmpty(),
                    expiration = PaymentCreditCard.Expiration(
                            month = this.card?.expiryMonth?.toString().orEmpty(),
                            year = this.card?.expiryYear?.toString().orEmpty()
                    ),
                    cardholderName = this.billingDetails?.name,
                    last4 = this.card?.last4,
                    paymentService = PaymentServiceType.STRIPE,
                    id = this.id,
                    stripeSetupIntentId = setupIntentId
            )
    )

}
