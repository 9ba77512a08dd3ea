/*
 * Groups booking settings: an optional maximum duration, a default duration and offset in minutes,
 * a message on successful cancel, a calendar-selection flag and voucher settings.
 */
package com.obreto.carsharefx.config

data class BookingConfig(
    val maxDurationInMinutes: Int?,
    val defaultDurationInMinutes: Int,
    val defaultOffsetInMinutes: Int,
    val cancel: Cancel,
    val calendarSelection: CalendarSelectionConfig,
    val vouchers: VouchersConfig,
) {

    data class Cancel(
        val success : Message
    )

    data class CalendarSelectionConfig(
        val enabled: Boolean,
    )
}
