/*
 * Describes a voucher and the discount it grants. withFormattedDiscount returns a copy whose
 * discount has formatted amount text.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.util.NumberFormatter
import java.io.Serializable

data class Voucher(
    val description: String,
    val discount: Discount,
) : Serializable {

    fun withFormattedDiscount(numberFormatter: NumberFormatter): Voucher {
        // Delegates to Discount.withFormattedAmount, so description is kept and only the
        // discount's formattedAmount changes.
        return copy(discount = discount.withFormattedAmount(numberFormatter))
    }
}
