/*
 * An amount in a currency, with optional display text that withFormattedAmount fills in from those
 * two fields.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.util.NumberFormatter
import java.io.Serializable

data class Discount(
    val amount: Double,
    val currencyCode: String,
    val formattedAmount: String? = null,
) : Serializable {

    fun withFormattedAmount(numberFormatter: NumberFormatter): Discount {
        // Any earlier formattedAmount is overwritten; amount and currencyCode stay as they were.
        return copy(formattedAmount = numberFormatter.formatPrice(amount, currencyCode))
    }
}
