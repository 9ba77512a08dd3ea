/*
 * Starts checkout for a fetched booking. It invalidates the booking's upcoming-bookings cache
 * entry, calls TryCheckout with empty metadata, and pairs each result with the latest view state.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import rx.Observable

class FetchedCheckoutHandler(
    val presenter: BookingPresenter,
    val tryCheckout: TryCheckout
) : (BookingViewState.DataFetched) -> Observable<Result<BookingViewState>> {
  override fun invoke(viewState: BookingViewState.DataFetched): Observable<Result<BookingViewState>> {
    val id = viewState.booking.id
    presenter.upcomingBookingsCache.invalidate(id)
    return tryCheckout.invoke(
        id,
        mapOf()
    )
        .withLatestFrom(
            presenter.viewStateStream,
            BookingWithStateMerger
        )
  }
}
