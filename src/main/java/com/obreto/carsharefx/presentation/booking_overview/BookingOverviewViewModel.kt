/*
 * Render-ready overview data: screen configuration plus upcoming and past bookings, matching the
 * view state field for field.
 */
package com.obreto.carsharefx.presentation.booking_overview

import com.obreto.carsharefx.booking.model.BookingOverviewModel
import com.obreto.carsharefx.presentation.core.ViewModel

data class BookingOverviewViewModel(
        val configuration: BookingOverviewScreenConfiguration,
        val upcomingBookings: List<BookingOverviewModel>,
        val pastBookings: List<BookingOverviewModel>
) : ViewModel
