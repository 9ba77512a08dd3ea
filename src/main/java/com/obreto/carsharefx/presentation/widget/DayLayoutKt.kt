/*
 * Computes the parts of an enclosing interval that a list of intervals leaves uncovered.
 */
@file:JvmName("DayLayoutKt")

package com.obreto.carsharefx.presentation.widget

import org.joda.time.Interval

fun Interval.without(intervals: List<Interval>): List<Interval> {
    // Adds zero-length bounds at both ends and takes the Joda gap between each pair of neighbours.
    // For 09:00–12:00 without [10:00–11:00] this yields 09:00–10:00 and 11:00–12:00, while
    // neighbours that overlap or abut add nothing.
    return (listOf(Interval(this.start, this.start)) + intervals + listOf(Interval(this.end, this.end)))
            .fold(Pair<Interval?, List<Interval>>(null, listOf())) { acc, interval ->
                val lastInterval = acc.first
                var intervals = acc.second
                val gap = lastInterval?.gap(interval)
                if(lastInterval != null && gap != null) {
                    intervals += gap
                }
                Pair(interval, intervals)
            }.second
}
