/*
 * Converts a Booking into a display-ready BookingOverviewModel, formatting the start date and,
 * through the injected NumberFormatter, voucher discounts and prices.
 */
package com.obreto.carsharefx.booking.model

import com.obreto.carsharefx.core.repository.BaseExporter
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.util.NumberFormatter

class BookingExporter(private val numberFormatter: NumberFormatter) : BaseExporter<Booking, BookingOverviewModel>() {
    override fun export(from: Booking): BookingOverviewModel {
        // Usage times, distance, lead time, earliest start and hotline are dropped; null vouchers
        // or price stay null rather than becoming empty.
        return BookingOverviewModel(
                from.id,
                DateUtils.format(from.start),
                from.state,
                from.vehicle,
                from.vehicleGroup,
                from.vouchers?.map { it.withFormattedDiscount(numberFormatter) },
                from.price?.withFormattedPrices(numberFormatter),
                from.damageReport)
    }
}
