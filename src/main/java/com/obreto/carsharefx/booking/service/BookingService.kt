/*
 * Asynchronous booking operations, each returning an rx Observable of a Result, so failures can
 * arrive as values rather than only as stream errors. There is also cache invalidation for all
 * bookings or for a single booking.
 */
package com.obreto.carsharefx.booking.service

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.model.UserBookings
import com.obreto.carsharefx.booking.model.UserFeedback
import com.obreto.carsharefx.booking_offer.model.BookingOffer
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.station.model.Station

import rx.Observable

interface BookingService {

    fun createBooking(bookingOffer: BookingOffer, station: Station, billingAddressId: String?, paymentMethodId: String?): Observable<Result<Booking>>

    fun getBookings(): Observable<Result<UserBookings>>

    /**
     * The trigger manager reads value.booking from a successful Result and logs the error from a
     * failed one.
     */
    fun getBooking(id: String): Observable<Result<BookingData>>

    fun updateBooking(id: String, changeSet: BookingChangeSet): Observable<Result<Booking>>

    fun cancelBooking(id: String): Observable<Result<Void>>

    fun invalidateCache()

    fun invalidateCache(bookingId: String)

    fun checkinBooking(id: String): Observable<Result<Booking>>

    fun checkoutBooking(id: String, metaData: Map<String, String>): Observable<Result<Booking>>

    fun submitFeedback(bookingId: String, userFeedback: UserFeedback): Observable<Result<Void>>
}
