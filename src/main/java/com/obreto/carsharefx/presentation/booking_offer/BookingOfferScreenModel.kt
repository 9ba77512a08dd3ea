/*
 * Model holding whether the entered voucher was found invalid.
 */
package com.obreto.carsharefx.presentation.booking_offer

data class BookingOfferScreenModel(val voucherInvalid: Boolean)
