/*
 * Contract for a date-time picker screen: it renders a DateTimePickerViewModel, emits start and
 * end changes, a chosen TimeSlot and now or submit clicks as Observable streams, takes a start/end
 * pair through applyDate and reports problems through notifyUser.
 */
package com.obreto.carsharefx.presentation.date_time_picker

import com.obreto.carsharefx.presentation.core.ObservableView
import com.obreto.carsharefx.vehicle.model.TimeSlot
import java.util.Date
import rx.Observable

interface DateTimePickerView: ObservableView<DateTimePickerViewModel> {

    val startChanged: Observable<Date>
    val endChanged: Observable<Date>
    val sectionSelected: Observable<TimeSlot>
    val nowButtonClicked: Observable<Boolean>
    val submitButtonClicked: Observable<Boolean>

    fun applyDate(start: Date, end: Date)

    fun notifyUser(errorType: ErrorType)

    /**
     * One value for each rule that DateTimePickerViewModel.error checks.
     */
    enum class ErrorType {
        MAX_BOOKING_DURATION_EXCEEDED,
        END_BEFORE_START,
        START_IN_PAST,
        END_IN_PAST,
        SELECTED_BLOCKED
    }
}
