/*
 * Derives adjusted copies of a BookingOfferQuery and leaves the input unchanged.
 * changeStartRounded clamps and rounds a start, then delegates to changeStartExact, which keeps
 * the old duration; changeEnd keeps the span valid, and slideBookingWindow moves an old start
 * forward.
 */
@file:JvmName("BookingOfferQueryKt")

package com.obreto.carsharefx.booking_offer.model

import com.obreto.carsharefx.util.DateUtils

import java.util.Date

/**
 * Keeps the length, so a 90-minute query moved to 10:00 ends at 11:30.
 */
fun changeStartExact(query: BookingOfferQuery, newStart: Date): BookingOfferQuery {
    val newEnd = DateUtils.addMinutes(newStart, DateUtils.getDurationInMinutes(query.start, query.end))
    return query.copy(
        start = newStart,
        end = newEnd
    )
}

/**
 * A start earlier than now is replaced by now before rounding.
 */
fun changeStartRounded(query: BookingOfferQuery, newStart: Date, now: Date): BookingOfferQuery {
    val roundedNewStart = DateUtils.roundToQuarterHour(
        if (DateUtils.isBefore(newStart, now)) {
            now
        } else {
            newStart
        }
    )
    return changeStartExact(query, roundedNewStart)
}

// Moves the start back if the new end would not lie after it or the booking would exceed the maximum duration.
fun changeEnd(
    query: BookingOfferQuery,
    newEnd: Date,
    defaultDurationInMinutes: Int,
    maxDurationInMinutes: Int?
): BookingOfferQuery {
    val roundedEnd = DateUtils.roundToQuarterHour(newEnd)
    val start = query.start
    return query.copy(
        start = if (DateUtils.isBeforeOrEqual(roundedEnd, start)) {
            DateUtils.addMinutes(roundedEnd, -defaultDurationInMinutes)
        } else if (maxDurationInMinutes != null && DateUtils.getDurationInMinutes(start, roundedEnd) > maxDurationInMinutes) {
            // For example, with max 240, start 08:00 and end 14:00, the span is 360 > 240, so the
            // start becomes 10:00.
            DateUtils.addMinutes(roundedEnd, -maxDurationInMinutes)
        } else {
            start
        },
        end = roundedEnd
    )
}

fun slideBookingWindow(now: Date, query: BookingOfferQuery): BookingOfferQuery {
    // A start older than a rounded point 15 minutes before now is moved up to that point, and the
    // query keeps its length.
    val rangeStart = DateUtils.roundToQuarterHour(DateUtils.addMinutes(now, -15))
    val start = DateUtils.max(query.start, rangeStart)
    val end = DateUtils.addMinutes(start, DateUtils.getDurationInMinutes(query.start, query.end))
    return query.copy(
        start = start,
        end = end
    )
}
