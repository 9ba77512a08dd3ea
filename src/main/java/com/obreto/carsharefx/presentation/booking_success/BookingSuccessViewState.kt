package com.obreto.carsharefx.presentation.booking_success

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.presentation.core.ViewState

/**
 * BookingSuccessViewState.kt
 *
 * Encapsulates the view state for the booking success screen.
 */
data class BookingSuccessViewState(val booking: Booking?) : ViewState()
