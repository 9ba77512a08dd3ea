/*
 * Models a time range with inclusive membership and containment tests and a strict overlap test.
 */
package com.obreto.carsharefx.vehicle.model

import com.obreto.carsharefx.util.DateUtils

import java.util.Date

data class TimeSlot(
        val start: Date,
        val end: Date
) {

    operator fun contains(date: Date): Boolean {
        return date >= start && date <= end
    }
    operator fun contains(timeSlot: TimeSlot): Boolean {
        return timeSlot.start >= start && timeSlot.end <= end
    }

    /**
     * Touching slots, one ending at 10:00 and the next starting then, do not overlap.
     */
    infix fun overlaps(timeSlot: TimeSlot): Boolean {
        return start < timeSlot.end && end > timeSlot.start
    }

    fun durationInMinutes(): Int {
        return DateUtils.getDurationInMinutes(start, end)
    }
}
