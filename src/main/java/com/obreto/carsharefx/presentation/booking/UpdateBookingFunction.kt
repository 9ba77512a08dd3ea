/*
 * Runs one booking update. It splits the pair into the booking key and its change set, then
 * returns the presenter's booking service observable for that update unchanged. The presenter is
 * reached through the owning transformer.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.service.BookingChangeSet
import com.obreto.carsharefx.core.Result
import rx.Observable

class UpdateBookingFunction(private val transformer: UpdateBookingChangesTransformer) :
    (Pair<String, BookingChangeSet>) -> Observable<Result<Booking>> {

    override fun invoke(it: Pair<String, BookingChangeSet>): Observable<Result<Booking>> {
        val (key, changes) = it

        return transformer.presenter.bookingService.updateBooking(key, changes)
    }
}
