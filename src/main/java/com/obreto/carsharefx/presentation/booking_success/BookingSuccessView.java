/*
 * Contract for the booking success view: it exposes a stream of the booking shown and a stream of
 * share requests.
 */
package com.obreto.carsharefx.presentation.booking_success;

import com.obreto.carsharefx.booking.model.Booking;
import com.obreto.carsharefx.presentation.core.ObservableView;

import rx.Observable;

public interface BookingSuccessView extends ObservableView<BookingSuccessViewModel>{

    Observable<Booking> bookingStream();
    Observable<Boolean> shareBookingStream();

}
