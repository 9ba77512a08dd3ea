/*
 * Shows the checkout-loading spinner for each fetched state received; the state's contents are not
 * used.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.R
import rx.functions.Action1

class ShowCheckoutSpinner(val view: BookingView) : Action1<BookingViewState.DataFetched> {
  override fun call(fetched: BookingViewState.DataFetched) = view.showSpinner(R.string.loading_checkout)
}
