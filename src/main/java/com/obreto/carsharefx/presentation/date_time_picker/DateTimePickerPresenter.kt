/*
 * Drives a date and time range picker. Each view event stream (start or end edits, tapped
 * sections, the now button, the submit button) is paired with the latest view state and turned
 * into a new state through updateViewState. The view model is rebuilt from that state plus the
 * booking config. When calendar selection is enabled in config, changes to the state stream also
 * load the vehicle's availabilities, and a refresh from the view triggers a reload. The params
 * overload of attachView builds the initial state, including a default selection, before the
 * override wires up the subscriptions.
 */
package com.obreto.carsharefx.presentation.date_time_picker

import com.obreto.carsharefx.R
import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.filterNull
import com.obreto.carsharefx.core.service.DateService
import com.obreto.carsharefx.presentation.core.ObservablePresenter
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.vehicle.model.TimeSlot
import com.obreto.carsharefx.vehicle.service.VehicleService
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func2

class DateTimePickerPresenter @Inject constructor(
    @Named("mainScheduler") mainScheduler: Scheduler,
    private val config: Config,
    private val vehicleService: VehicleService,
    private val dateService: DateService
) : ObservablePresenter<DateTimePickerViewModel, DateTimePickerViewState, DateTimePickerView>
(mainScheduler) {

    fun attachView(
        view: DateTimePickerView,
        params: DateTimePickerActivity.Params
    ) {
        // A missing start falls back to now plus the configured offset, rounded to a quarter hour,
        // and a missing end falls back to start plus the default duration; the visible start then
        // follows the selection's start.
        val selectedSection = createTimeSlot(params.start, params.end)
        this.attachView(
            view,
            DateTimePickerViewState(
                start = selectedSection.start,
                selected = selectedSection,
                bookingStarted = params.bookingStarted,
                vehicleId = params.vehicleId,
                loaded = false
            )
        )
    }

    override fun attachView(view: DateTimePickerView, initialViewState: DateTimePickerViewState?) {
        // The base call gets the initial state before any subscription below reads
        // viewStateStream.
        super.attachView(view, initialViewState)
        addSubscription(onStartChangedSubscription(view))
        addSubscription(onEndChangedSubscription(view))
        addSubscription(onSectionSelectedSubscription(view))
        addSubscription(onNowButtonClickedSubscription(view))
        addSubscription(onSubmitButtonClickedSubscription(view))
        // Availability loading and retry exist only with calendar selection enabled; otherwise
        // availabilities stay as given in the initial state.
        if (config.booking.calendarSelection.enabled) {
            addSubscription(loadAvailabilitySubscription(view))
            addSubscription(retrySubscription(view))
        }
    }

    /**
     * Calendar selection is also turned off for the view model when there is no vehicleId,
     * matching loadAvailabilitySubscription, which drops states without one.
     */
    override fun createViewModel(viewState: DateTimePickerViewState): DateTimePickerViewModel {
        return DateTimePickerViewModel(
            start = viewState.start,
            selected = viewState.selected,
            defaultBookingDuration = config.booking.defaultDurationInMinutes,
            maxBookingDuration = config.booking.maxDurationInMinutes,
            bookingStarted = viewState.bookingStarted,
            calendarSelectionEnabled = config.booking.calendarSelection.enabled && viewState.vehicleId != null,
            availabilities = viewState.availabilities,
            loaded = viewState.loaded
        )
    }

    private fun onStartChangedSubscription(view: DateTimePickerView): Subscription {
        // The 400 ms debounce lets only the last of a burst of start changes reach the state;
        // withLatestFrom emits nothing until viewStateStream has emitted once.
        return view.startChanged
            .debounce(400, TimeUnit.MILLISECONDS)
            .withLatestFrom(viewStateStream,
                Func2<Date, DateTimePickerViewState, DateTimePickerViewState> { newStart, viewState -> this.setNewStart(newStart, viewState) })
            .subscribe {
                updateViewState(it)
            }
    }

    private fun onEndChangedSubscription(view: DateTimePickerView): Subscription {
        // End edits go straight to withNewSelectedEnd, without the day check that setNewStart
        // applies to start edits.
        return view.endChanged
            .debounce(400, TimeUnit.MILLISECONDS)
            .withLatestFrom(viewStateStream,
                Func2<Date, DateTimePickerViewState, DateTimePickerViewState> { newEnd, viewState -> viewState.withNewSelectedEnd(newEnd) })
            .subscribe {
                updateViewState(it)
            }
    }

    private fun onSectionSelectedSubscription(view: DateTimePickerView): Subscription {
        // A tapped section is first clamped against the current time. A null result, meaning it
        // was rejected or no availability overlaps it, is dropped by filterNull, so the state does
        // not change.
        return view.sectionSelected
            .map {
                this.validateCurrentTime(
                    view,
                    it
                )
            }
            .withLatestFrom(viewStateStream,
                Func2<TimeSlot?, DateTimePickerViewState, DateTimePickerViewState?> { selectedSection, viewState -> moveSelection(selectedSection, viewState) })
            .filterNull()
            .subscribe { updateViewState(it) }
    }

    /**
     * Returns null and notifies the user when the section has already ended. If it started in the
     * past but ends later, its start becomes now rounded to a quarter hour and its end is kept. A
     * section fully in the future is returned unchanged.
     */
    private fun validateCurrentTime(view: DateTimePickerView, selectedSection: TimeSlot): TimeSlot? {
        val currentDate = dateService.now()
        var s: TimeSlot? = selectedSection
        if (DateUtils.isBefore(selectedSection.end, currentDate)) {
            view.notifyUser(DateTimePickerView.ErrorType.START_IN_PAST)
            s = null

        } else if (DateUtils.isBefore(selectedSection.start, currentDate)) {
            val roundedCurrentDate =
                DateUtils.roundToQuarterHour(currentDate)
            s = TimeSlot(roundedCurrentDate, selectedSection.end)
        }
        return s
    }

    private fun onNowButtonClickedSubscription(view: DateTimePickerView): Subscription {
        // The emitted Boolean is ignored, so every click resets the start.
        return view.nowButtonClicked
            .withLatestFrom(viewStateStream,
                Func2<Boolean, DateTimePickerViewState, DateTimePickerViewState> { _, viewState -> viewState })
            .map { resetTimes(it) }
            .subscribe { updateViewState(it) }
    }

    private fun onSubmitButtonClickedSubscription(view: DateTimePickerView): Subscription {
        // Submit passes the current selection's start and end to the view as they are; nothing is
        // checked here.
        return view.submitButtonClicked
            .withLatestFrom(viewStateStream,
                Func2<Boolean, DateTimePickerViewState, DateTimePickerViewState> { _, viewState -> viewState })
            .subscribe { viewState -> view.applyDate(viewState.selected.start, viewState.selected.end) }
    }

    private fun loadAvailabilitySubscription(view: DateTimePickerView): Subscription {
        // distinctUntilChanged on selected stops state updates that keep the selection from
        // reloading, including the update produced by a load itself. The filter also skips a load
        // while the selection lies inside the range already fetched.
        return viewStateStream
            .filterNull { it.vehicleId }
            .distinctUntilChanged { viewState -> viewState.selected }
            // only reload when the selection is outside the already loaded range
            .filter { (it.loadedAvailabilities == null || !it.loadedAvailabilities.contains(it.selected)) }
            .compose { loadingStream ->
                whileLoading(
                    loadingStream,
                    view,
                    R.string.loading_data
                ) { viewState -> this.loadAvailabilities(viewState) }
            }
            .subscribe { either ->
                either.doEither({ updateViewState(it) }, { view.handleError(it) })
            }
    }

    private fun retrySubscription(view: DateTimePickerView): Subscription {
        // Only true refresh values trigger a load, and that load runs even when the selection is
        // inside the loaded range.
        return view.refreshed()
            .filter { it }
            .withLatestFrom(viewStateStream,
                Func2<Boolean, DateTimePickerViewState, DateTimePickerViewState> { _, viewState -> viewState })
            .compose { loadingStream ->
                whileLoading(
                    loadingStream,
                    view,
                    R.string.loading_data
                ) { viewState -> this.loadAvailabilities(viewState) }
            }
            .subscribe { either ->
                either.doEither({ updateViewState(it) }, { view.handleError(it) })
            }
    }

    private fun resetTimes(viewState: DateTimePickerViewState): DateTimePickerViewState {
        // The start comes from Date() here, not from dateService.now(). The end of the current
        // selection is kept, because createTimeSlot uses a non-null end as given.
        val start = DateUtils.roundToQuarterHour(Date(), 5, true)
        val selectedSection = createTimeSlot(start, viewState.selected.end)
        return viewState.copy(start = start, selected = selectedSection)
    }

    private fun setNewStart(newStart: Date, viewState: DateTimePickerViewState): DateTimePickerViewState {
        // A start on another day also moves the visible start; a change within the same day only
        // updates the selection.
        val newViewState = if (!DateUtils.isSameDay(newStart, viewState.selected.start)) {
            viewState.copy(start = newStart)
        } else {
            viewState
        }
        return newViewState.withNewSelectedStart(newStart)
    }

    /**
     * Keeps the current selection's duration, moves it to the tapped start and fits it into the
     * first availability that overlaps the tapped section. For example, with a 60 minute duration,
     * a tap at 14:00–14:15 and an availability of 13:00–14:30, the move gives 14:00–15:00, which
     * does not fit; the start stays 14:00 and the end is cut to 14:30. Returns null when
     * availabilities is null or none overlaps.
     */
    private fun moveSelection(
        selectedSection: TimeSlot?,
        viewState: DateTimePickerViewState
    ): DateTimePickerViewState? {
        if (selectedSection == null) return null
        val duration =
            DateUtils.getDurationInMinutes(viewState.selected.start, viewState.selected.end)
        val newSelection = createTimeSlot(selectedSection.start, duration)
        return viewState.availabilities?.firstOrNull { it.overlaps(selectedSection) }?.let { baseSection ->
            if (baseSection.contains(newSelection)) {
                viewState.copy(selected = newSelection)
            } else {
                // If the availability begins after the tapped start, the selection is pulled
                // forward to the availability's start.
                val newStart = if (baseSection.start < newSelection.start) {
                    newSelection.start
                } else {
                    baseSection.start
                }
                val endDate = DateUtils.addMinutes(newStart, duration)
                // If the shifted end falls outside the availability, the end is capped at the
                // availability's end, which shortens the duration.
                val newEnd = if (baseSection.contains(endDate)) {
                    endDate
                } else {
                    baseSection.end
                }
                return viewState.copy(
                    selected = createTimeSlot(newStart, newEnd)
                )
            }
        }
    }

    /**
     * Fetches from the beginning of the month of the selection's start to 365 days after its end,
     * and stores that range as loadedAvailabilities so that later selections inside it skip
     * reloading. Errors become UNABLE_TO_GET_AVAILABILITIES carrying the error's message.
     */
    internal fun loadAvailabilities(viewState: DateTimePickerViewState): Observable<Result<DateTimePickerViewState>> {
        viewState.vehicleId?.let {
            val start = DateUtils.beginOfMonth(viewState.selected.start)
            val end = DateUtils.addDays(viewState.selected.end, 365)
            return vehicleService.getAvailabilities(
                it,
                start,
                end
            ).map {
                it.either(
                    { availabilities ->
                        Result.success(
                            viewState.copy(
                                loadedAvailabilities = TimeSlot(start, end),
                                availabilities = availabilities,
                                loaded = true
                            )
                        )
                    },
                    { error -> Result.error<DateTimePickerViewState>(ErrorCode.UNABLE_TO_GET_AVAILABILITIES, error.message) }
                )
            }
        }
        // Without a vehicleId no request is made, and the empty observable emits no state.
        return Observable.empty()
    }

    /**
     * Each null argument gets a default: the start from now plus the configured offset, rounded to
     * a quarter hour, and the end from the start plus the default duration.
     */
    private fun createTimeSlot(start: Date?=null, end: Date? = null): TimeSlot {
        val startDate = start ?: DateUtils.roundToQuarterHour(
            DateUtils.addMinutes(Date(), config.booking.defaultOffsetInMinutes)
        )
        val endDate = end ?: DateUtils.addMinutes(startDate, config.booking.defaultDurationInMinutes)
        return TimeSlot(startDate, endDate)
    }

    /**
     * Builds a slot from a start and a length in minutes; moveSelection uses it to keep the
     * duration.
     */
    private fun createTimeSlot(start: Date, duration: Int): TimeSlot {
        return TimeSlot(start, DateUtils.addMinutes(start,  duration))
    }
}
