/*
 * Shows the booking-loading spinner whenever a string arrives; the string itself is ignored.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.R
import rx.functions.Action1

class ShowBookingSpinner(val view: BookingView) : Action1<String> {
  override fun call(s: String) = view.showSpinner(R.string.loading_booking)
}
