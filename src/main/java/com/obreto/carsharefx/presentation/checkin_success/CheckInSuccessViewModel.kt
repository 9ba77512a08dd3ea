/*
 * Holds what the screen shows: the booking's start and end, the price the presenter has formatted,
 * and the rating form.
 */
package com.obreto.carsharefx.presentation.checkin_success

import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.presentation.core.ViewModel

import java.util.Date

data class CheckInSuccessViewModel(
    val start: Date?,
    val end: Date?,
    val price: BookingPrice?,
    val ratingForm: CheckInRating
) : ViewModel {
}
