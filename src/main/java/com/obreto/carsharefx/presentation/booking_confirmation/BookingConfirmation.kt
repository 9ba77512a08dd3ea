/*
 * Holds the billing address and payment method ids sent by the web screen; either may be null.
 */
package com.obreto.carsharefx.presentation.booking_confirmation

data class BookingConfirmation(
    val billingAddressId: String?,
    val paymentMethodId: String?
)
