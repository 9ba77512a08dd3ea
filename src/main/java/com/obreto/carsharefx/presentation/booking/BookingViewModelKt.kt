/*
 * Maps a domain booking onto the view model's nested booking by copying its dates and state and
 * formatting its price and covered distance with the number formatter; a null price or distance
 * stays null.
 */
@file:JvmName("BookingViewModelKt")

package com.obreto.carsharefx.presentation.booking

import com.obreto.carsharefx.booking.model.Booking
import com.obreto.carsharefx.util.NumberFormatter

fun Booking.toBookingViewModel(numberFormatter: NumberFormatter): BookingViewModel.Booking =
    BookingViewModel.Booking(
        start = start,
        end = end,
        usageStart = usageStart,
        usageEnd = usageEnd,
        earliestStart = earliestStart,
        state = state,
        price = price?.withFormattedPrices(numberFormatter),
        formattedCoveredDistanceInKm = coveredDistanceInKm?.let { numberFormatter.format(it) }
    )
