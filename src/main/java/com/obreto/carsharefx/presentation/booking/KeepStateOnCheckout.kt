/*
 * Combiner that ignores its Boolean input and returns the view state unchanged.
 */
package com.obreto.carsharefx.presentation.booking

import rx.functions.Func2

object KeepStateOnCheckout : Func2<Boolean, BookingViewState, BookingViewState> {
  override fun call(b: Boolean, state: BookingViewState): BookingViewState = state
}
