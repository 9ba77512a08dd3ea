/*
 * Validates the selected slot and turns the result into display flags. The error property tests
 * its rules in order and reports only the first one that fails. Both hasBookingDurationError and
 * submitButtonEnabled read it. Because submitButtonEnabled is set at construction, error is
 * computed then, against the clock at that moment.
 */
package com.obreto.carsharefx.presentation.date_time_picker

import com.obreto.carsharefx.presentation.core.ViewModel
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.vehicle.model.TimeSlot
import java.util.Date

data class DateTimePickerViewModel(
    val start: Date,
    val selected: TimeSlot,
    val defaultBookingDuration: Int,
    val maxBookingDuration: Int?,
    val bookingStarted: Boolean,
    val calendarSelectionEnabled: Boolean,
    val availabilities: List<TimeSlot>? = null,
    val loaded: Boolean
): ViewModel {

    val error: DateTimePickerView.ErrorType? by lazy {
        when {
            // Duration is compared in minutes: a 10:00 to 12:00 selection (120) with a maximum of
            // 90 fails here, and a null maximum skips the check.
            maxBookingDuration != null
                    && DateUtils.getDurationInMinutes(
                selected.start, selected.end) > maxBookingDuration ->
                DateTimePickerView.ErrorType.MAX_BOOKING_DURATION_EXCEEDED
            // An end equal to the start also counts as END_BEFORE_START.
            DateUtils.isAfterOrEqual(selected.start, selected.end) ->
                DateTimePickerView.ErrorType.END_BEFORE_START
            // a start up to 15 minutes in the past is still accepted
            !bookingStarted
                    && DateUtils.isBeforeNow(
                DateUtils.addMinutes(selected.start, 15)) ->
                DateTimePickerView.ErrorType.START_IN_PAST
            DateUtils.isBeforeNow(selected.end) ->
                DateTimePickerView.ErrorType.END_IN_PAST
            // A null list skips this check, but an empty list fails it because no slot can contain
            // the selection.
            availabilities != null && !availabilities.any { it.contains(selected) } ->
                DateTimePickerView.ErrorType.SELECTED_BLOCKED
            else -> null
        }
    }

    val hasBookingDurationError: Boolean by lazy {
        when (error) {
            DateTimePickerView.ErrorType.END_BEFORE_START -> true
            DateTimePickerView.ErrorType.MAX_BOOKING_DURATION_EXCEEDED -> true
            else -> false
        }
    }

    val startPickerEnabled = !bookingStarted
    val nowButtonEnabled = !bookingStarted
    val submitButtonEnabled = error == null
}
