/*
 * Success branch of CheckoutStateFlatMap. It passes the state to the presenter's createKey,
 * reaching the presenter through the owning flat map.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import rx.Observable

class CreateKeyTransformer(val flatMap: CheckoutStateFlatMap) : Result.Transformer<BookingViewState, Observable<Result<BookingViewState.CheckedOut>>> {
  override fun transform(state: BookingViewState) = flatMap.presenter.createKey(state)
}
