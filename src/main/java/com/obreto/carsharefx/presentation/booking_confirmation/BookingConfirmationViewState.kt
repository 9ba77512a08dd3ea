/*
 * State kept for the confirmation screen; the booking offer and station are required at
 * construction, while billing addresses and payment methods default to empty lists when not given.
 */
package com.obreto.carsharefx.presentation.booking_confirmation

import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.payment.model.PaymentMethod
import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.station.model.Station
import com.obreto.carsharefx.user.model.BillingAddress

data class BookingConfirmationViewState (
    val bookingOffer: BookingOffer,
    val station: Station,
    val billingAddresses: List<BillingAddress> = emptyList(),
    val paymentMethods: List<PaymentMethod> = emptyList()
) : ViewState()
