/*
 * Turns the current booking view state into a cancellation request. Any state holding a booking
 * sends that booking's id to the presenter's booking service. The initial state produces an error
 * result and never calls the service.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode

import rx.Observable

internal class CancelBookingStateMapper(
        private val presenter: BookingPresenter
) : (BookingViewState) -> Observable<Result<Void>> {

    override fun invoke(viewState: BookingViewState): Observable<Result<Void>> {
        return when (viewState) {
            is BookingViewState.Initial ->
                Observable.just(
                        Result.error(ErrorCode.UNKNOWN)
                )
            is BookingViewState.DataFetched ->
                presenter.bookingService.cancelBooking(viewState.booking.id)
            is BookingViewState.CheckedOut ->
                presenter.bookingService.cancelBooking(viewState.booking.id)
        }
    }
}
