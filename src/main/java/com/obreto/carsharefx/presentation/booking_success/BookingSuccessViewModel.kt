/*
 * Render data for the booking success screen; booking fields are nullable because they stay empty
 * until a booking arrives.
 */
package com.obreto.carsharefx.presentation.booking_success

import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.presentation.core.ViewModel
import java.util.Date

data class BookingSuccessViewModel(
        val start: Date?,
        val end: Date?,
        val price: BookingPrice?,
        val leadTimeInMinutes: Int?,
        val sharingAvailable: Boolean
) : ViewModel
