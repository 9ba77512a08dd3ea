/*
 * Overview view that displays a booking by id and emits ids the user selects.
 */
package com.obreto.carsharefx.presentation.booking_overview

import com.obreto.carsharefx.presentation.core.ObservableView
import rx.Observable

interface BookingOverviewView : ObservableView<BookingOverviewViewModel> {

    fun showBooking(bookingId: String)
    fun bookingIdSelected(): Observable<String>
}
