/*
 * Holds a booking's time-period, total and additionalKilometer prices plus extra properties.
 * withFormattedPrices returns a copy in which each present price carries display text.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.util.NumberFormatter
import java.io.Serializable

data class BookingPrice(
    val timePeriod: Price?,
    val total: Price? = null,
    val additionalKilometer: Price? = null,
    val properties: BookingPriceProperties? = null,
) : Serializable {
    fun withFormattedPrices(numberFormatter: NumberFormatter): BookingPrice {
        // Null prices stay null and properties is carried over unchanged, because copy only
        // replaces the three named fields. The receiver is not modified.
        return copy(
            timePeriod = timePeriod?.withFormattedPrice(numberFormatter),
            total = total?.withFormattedPrice(numberFormatter),
            additionalKilometer = additionalKilometer?.withFormattedPrice(numberFormatter),
        )
    }
}
