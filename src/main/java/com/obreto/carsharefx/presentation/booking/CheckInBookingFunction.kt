/*
 * Checks in a booking in steps. Check-in is first validated through the key service.
 * mapObservableSuccess chains the booking service's check-in onto that validation result, and
 * doOnSuccess then invalidates the cache for the same booking id.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.core.extension.mapObservableSuccess

import rx.Observable

internal class CheckInBookingFunction(
        private val presenter: BookingPresenter
) : (String) -> Observable<Result<Booking>> {

    override fun invoke(bookingId: String): Observable<Result<Booking>> {
        return presenter.keyService.validateCheckin(bookingId).mapObservableSuccess {
            presenter.bookingService.checkinBooking(bookingId)
        }.doOnSuccess {
            presenter.bookingService.invalidateCache(bookingId)
        }
    }
}
