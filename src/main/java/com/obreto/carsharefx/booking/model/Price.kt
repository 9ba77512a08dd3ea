/*
 * An amount and currency code, with optional display text that withFormattedPrice builds from
 * them.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.util.NumberFormatter
import java.io.Serializable

data class Price(
    val amount: Double,
    val currencyCode: String,
    val formattedPrice: String? = null,
) : Serializable {

    fun withFormattedPrice(numberFormatter: NumberFormatter): Price {
        // Returns a new Price; any existing formattedPrice is overwritten and the other fields are
        // kept.
        return copy(formattedPrice = numberFormatter.formatPrice(amount, currencyCode))
    }
}
