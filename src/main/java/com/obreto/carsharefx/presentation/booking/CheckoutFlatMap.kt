/*
 * Adapts FetchedCheckoutHandler to an Rx Func1, so a fetched booking state can be turned into the
 * checkout result observable.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import rx.Observable
import rx.functions.Func1

class CheckoutFlatMap(val checkoutBooking: FetchedCheckoutHandler) : Func1<BookingViewState.DataFetched, Observable<out Result<BookingViewState>>> {
  override fun call(fetched: BookingViewState.DataFetched): Observable<out Result<BookingViewState>> = checkoutBooking.invoke(fetched)
}
