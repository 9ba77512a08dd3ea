/*
 * Immutable picker state: each withNewSelected method returns a copy that replaces one bound of
 * selected and keeps every other field, including the availabilities.
 */
package com.obreto.carsharefx.presentation.date_time_picker

import com.obreto.carsharefx.presentation.core.ViewState
import com.obreto.carsharefx.vehicle.model.TimeSlot
import java.util.Date

data class DateTimePickerViewState(
    val start: Date,
    val selected: TimeSlot,
    val bookingStarted: Boolean,
    val vehicleId: String? = null,
    val loadedAvailabilities: TimeSlot? = null,
    val availabilities: List<TimeSlot>? = null,
    val loaded: Boolean = false
): ViewState() {

    /**
     * Nothing here checks that the new start stays before the end.
     */
    fun withNewSelectedStart(newStart: Date): DateTimePickerViewState {
        return copy(selected = selected.copy(start = newStart))
    }

    fun withNewSelectedEnd(newEnd: Date): DateTimePickerViewState {
        return copy(selected = selected.copy(end = newEnd))
    }

}
