package com.obreto.carsharefx.core.model

import java.util.Date

/**
 * A start and an end date, for instance the window of a booking offer.
 */
data class TimeRange(
    val start: Date,
    val end: Date
)
