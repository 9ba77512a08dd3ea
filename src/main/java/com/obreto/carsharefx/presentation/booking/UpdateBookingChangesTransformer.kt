/*
 * Turns a stream of booking-key and change-set pairs into booking update results by running them
 * through the presenter's whileLoading with the updating_booking message on the view.
 * UpdateBookingFunction does the work for each item.
 */
package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.R
import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.service.BookingChangeSet
import com.obreto.carsharefx.core.Result
import rx.Observable

class UpdateBookingChangesTransformer(val presenter: BookingPresenter, private val view: BookingView) :
    Observable.Transformer<Pair<String, BookingChangeSet>, Result<Booking>> {

    override fun call(items: Observable<Pair<String, BookingChangeSet>>) =
        presenter.whileLoading(items, view, R.string.updating_booking, UpdateBookingFunction(this))
}
