/*
 * Presenter-held overview state carrying the same three fields as the view model, so mapping
 * between them is direct.
 */
package com.obreto.carsharefx.presentation.booking_overview

import com.obreto.carsharefx.booking.model.BookingOverviewModel
import com.obreto.carsharefx.presentation.core.ViewState

data class BookingOverviewViewState(
        val configuration: BookingOverviewScreenConfiguration,
        val upcomingBookings: List<BookingOverviewModel>,
        val pastBookings: List<BookingOverviewModel>
) : ViewState()
