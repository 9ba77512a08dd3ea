/*
 * Lets the user choose a booking start and end, acting as a passive view that a presenter drives.
 * Picker changes, button clicks, calendar section taps and retry taps are pushed into subjects,
 * which the presenter reads through the observable properties. The presenter sends state back
 * through renderData, notifyUser, handleError and applyDate. Input arrives as a Params extra under
 * ARG_PARAMS; the result returns as RESULT_OK with both Dates under RESULT_START and RESULT_END,
 * or as RESULT_CANCELED when the screen is closed.
 */
package com.obreto.carsharefx.presentation.date_time_picker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.presentation.core.ObservableWebViewFragment
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.util.AnimationIndependentScrollManager
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.ExpandableScrollManager
import com.obreto.carsharefx.util.ScrollManager
import com.obreto.carsharefx.vehicle.model.TimeSlot

import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_date_time_picker.*

import org.jetbrains.anko.childrenSequence

import rx.Observable
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

class DateTimePickerActivity : AppCompatActivity(), DateTimePickerView {

    companion object {
        const val ARG_PARAMS = "arg::params"

        const val RESULT_START = "result::start"
        const val RESULT_END = "result::end"
    }

    /**
     * Sent in the intent under ARG_PARAMS; it is Serializable so that onCreate can read it back
     * with getSerializable, and it is handed unchanged to the presenter.
     */
    data class Params(
          val start: Date?
        , val end: Date?
        , val bookingStarted: Boolean
        , val vehicleId: String? = null
    ) : Serializable

    @Inject
    lateinit var presenter : DateTimePickerPresenter
    @Inject
    lateinit var errorUtils: ErrorUtils
    @Inject
    lateinit var tracker: TrackingService

    /**
     * Both scroll managers stay null until the scrollView.post block in onCreate runs, so they are
     * always called through ?.; a click before that point simply does not scroll.
     */
    private var newItemScrollManager: ScrollManager? = null
    private var expandableScrollManager: ScrollManager? = null

    private val startChangedSubject = PublishSubject.create<Date>()
    private val endChangedSubject = PublishSubject.create<Date>()
    private val sectionSelectedSubject = PublishSubject.create<TimeSlot>()
    private val nowButtonClickedSubject = PublishSubject.create<Boolean>()
    private val submitButtonClickedSubject = PublishSubject.create<Boolean>()
    private val refreshSubject = PublishSubject.create<Boolean>()
    /**
     * Starts at false, so a subscriber that attaches in attachView first sees false, then sees
     * true once onCreate has wired every listener, and false again on destroy.
     */
    private val readySubject = BehaviorSubject.create<Boolean>(false)

    override fun onBackPressed() {
        super.onBackPressed()
        // Marks the close as cancelled, and the transition override plays the slide-down exit
        // animation instead of the default one.
        setResult(Activity.RESULT_CANCELED)
        overridePendingTransition(R.anim.new_scale_in, R.anim.slide_out_down)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                overridePendingTransition(R.anim.new_scale_in, R.anim.slide_out_down)
                return true
            }
            else ->
                return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getAppComponent(this).inject(this)
        setContentView(R.layout.activity_date_time_picker)
        // The safe calls and the nullable cast turn a missing intent or extra into null, which
        // closes the screen as cancelled before the presenter is attached.
        val params = intent?.extras?.getSerializable(ARG_PARAMS) as Params?
        if (params == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // The presenter is attached before any listener exists; user input can only reach it after
        // readySubject emits true at the end of onCreate.
        presenter.attachView(this, params)

        setupToolBar()

        // Posting defers creation until after layout, so getAvailableHeight reads a measured top
        // for selectedDurationLabel rather than 0.
        scrollView.post {
        expandableScrollManager = ExpandableScrollManager(
                  scrollContainer = scrollView
                , targetContainer = availabilitiesContainer
                , availableHeight = getAvailableHeight()
        )

        newItemScrollManager = AnimationIndependentScrollManager(
                scrollContainer = scrollView
                , targetContainer = availabilitiesContainer
                , availableHeight = getAvailableHeight()
        )
        }

        startPicker.setOnDateChangeListener({ d -> startChangedSubject.onNext(d) })
        endPicker.setOnDateChangeListener({ d -> endChangedSubject.onNext(d) })
        nowButton.setOnClickListener({nowButtonClickedSubject.onNext(true)})
        submitButton.setOnClickListener({submitButtonClickedSubject.onNext(true)})

        availabilities.setOnSectionClickListener { sectionSelectedSubject.onNext(it) }
        // Tapping the append-day control scrolls through the animation-independent manager, while
        // expanding the calendar uses the expandable one.
        availabilities.setOnAppendDayClickListener {
            newItemScrollManager?.scrollTillVisible()
        }

        // The arrow and the title toggle the calendar in the same way; the tracking event fires
        // only when the calendar is being opened.
        listOf(toggleAvailabilities, availabilitiesTitle)
                .forEach {
                    it.setOnClickListener {
                        if (availabilitiesContainerContent.visibility == View.GONE) {
                            tracker.trackEvent(TrackingEvent.CALENDER_VIEWED)
                            expandCalender()
                        } else {
                            collapseCalender()
                        }
                    }
                }

        retry.setOnClickListener { refreshSubject.onNext(true) }

        // Emitted last, so the presenter's ready signal means every subject already has its view
        // listener in place.
        readySubject.onNext(true)
    }

    private fun setupToolBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_black_24dp)
            title = getString(R.string.screen_title_date_time_picker)
        }
    }

    private fun scrollAvailabilitiesToVisible() {
        scrollView.post {
            // Each pass scrolls to the current target position; while the layout transition is
            // running, the block posts itself again for the next frame.
            val desiredYPosition = getDesiredScrollPosition(availabilitiesContainer, getAvailableHeight())
            scrollView.scrollTo(0, desiredYPosition)

            // keep following the container while its layout transition is still animating
            if (availabilitiesContainer.layoutTransition != null && availabilitiesContainer.layoutTransition.isRunning) {
                scrollAvailabilitiesToVisible()
            }
        }
    }

    /**
     * Scrolls only as far as needed, capped by the container's top. Example: scrollY 0, top 500,
     * bottom 900, available height 600 gives top delta 500 and bottom delta 300, so the result is
     * 300. If bottom were 500, the delta would be −100, max clamps it to 0, and the position stays
     * put.
     */
    private fun getDesiredScrollPosition(targetView: View, availableHeight: Int): Int {
        val currentYPos = scrollView.scrollY
        val topDeltaYPos = targetView.top - currentYPos
        val bottomDeltaYPos = targetView.bottom - availableHeight

        val requiredDelta = Math.min(topDeltaYPos, bottomDeltaYPos)
        return currentYPos + Math.max(requiredDelta, 0)
    }

    /**
     * The usable height is measured as the top of selectedDurationLabel within its parent, so
     * content below that label counts as hidden.
     */
    private fun getAvailableHeight() : Int {
        return selectedDurationLabel.top
    }

    /**
     * The visibility guard makes a repeated expand a no-op; the arrow rotates to 180 degrees over
     * 300 ms, and collapseCalender rotates it back to 0.
     */
    private fun expandCalender() {
        if (availabilitiesContainerContent.visibility == View.GONE) {
            toggleAvailabilities.animate().rotation(180f).setDuration(300).start()
            availabilitiesContainerContent.visibility = View.VISIBLE

            expandableScrollManager?.scrollTillVisible()
        }
    }

    private fun collapseCalender() {
        if (availabilitiesContainerContent.visibility == View.VISIBLE) {
            toggleAvailabilities.animate().rotation(0f).setDuration(300).start()
            availabilitiesContainerContent.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Signals the presenter that the view is gone, so it can stop pushing state to it.
        readySubject.onNext(false)
    }

    override val startChanged: Observable<Date> get() {
        return startChangedSubject.asObservable()
    }

    override val endChanged: Observable<Date> get() {
        return endChangedSubject.asObservable()
    }

    override val nowButtonClicked: Observable<Boolean> get() {
        return nowButtonClickedSubject.asObservable()
    }

    override val submitButtonClicked: Observable<Boolean> get() {
        return submitButtonClickedSubject.asObservable()
    }

    override val sectionSelected: Observable<TimeSlot> get() {
        return sectionSelectedSubject.asObservable()
    }

    /**
     * The result extras are the Dates chosen by the presenter; the screen closes with the same
     * exit animation used on cancel.
     */
    override fun applyDate(start: Date, end: Date) {

        val data = Intent()
        data.putExtra(RESULT_START, start)
        data.putExtra(RESULT_END, end)
        setResult(Activity.RESULT_OK, data)
        overridePendingTransition(R.anim.new_scale_in, R.anim.slide_out_down)

        finish()
    }

    override fun notifyUser(errorType: DateTimePickerView.ErrorType) {
        // Only START_IN_PAST shows a toast; any other type passed here produces no feedback.
        when (errorType) {
            DateTimePickerView.ErrorType.START_IN_PAST -> {
                Toast.makeText(this, R.string.error_booking_start_too_early, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Both resume streams complete without emitting, so the presenter never receives resume events
     * from this screen.
     */
    override fun resumed(): Observable<Boolean> {
        return Observable.empty()
    }

    override fun resumedFromBackground(): Observable<Boolean> {
        return Observable.empty()
    }

    override fun ready(): Observable<Boolean> {
        return readySubject.asObservable()
    }

    override fun renderData(viewModel: DateTimePickerViewModel) {
        startPicker.setDate(viewModel.selected.start)
        endPicker.setDate(viewModel.selected.end)

        bookingStartedHint.visibility = if (viewModel.bookingStarted) View.VISIBLE else View.GONE

        startPicker.isEnabled = viewModel.startPickerEnabled

        nowButton.isEnabled = viewModel.nowButtonEnabled
        submitButton.isEnabled = viewModel.submitButtonEnabled

        // Both branches hide the retry view, so a new render clears a retry state shown earlier by
        // showRetry; the calendar list appears only once data has loaded and is non-null.
        if (viewModel.calendarSelectionEnabled) {
            when {
                (viewModel.loaded && viewModel.availabilities != null) -> {
                    retry.visibility = View.GONE
                    availabilities.visibility = View.VISIBLE
                }
                else -> {
                    retry.visibility = View.GONE
                    availabilities.visibility = View.GONE
                }
            }
            viewModel.availabilities?.let {
                // On a duration error the selection is cleared, so the calendar does not highlight
                // an invalid range.
                availabilities.setSelected(if (viewModel.hasBookingDurationError) null else viewModel.selected)
                availabilities.setAvailabilities(it)
            }
            availabilities.setStart(viewModel.start)
            availabilitiesContainer.visibility = View.VISIBLE
        } else {
            availabilitiesContainer.visibility = View.GONE
        }

        val duration = DateUtils.formatShortTimeSpan(this, viewModel.selected.start.time, viewModel.selected.end.time)
        // An empty formatted span is replaced by the invalid-duration text, so the label never
        // shows blank.
        selectedDuration.text = if (duration.isEmpty()) getString(R.string.invalid_booking_duration) else duration

        val maxBookingDuration = viewModel.maxBookingDuration

        // While any error is present, the calendar and every legend child are disabled; a blocked
        // selection also opens the calendar so the conflict is visible.
        viewModel.error?.let {
            errorMessage.text = chooseErrorText(it)
            errorMessage.visibility = View.VISIBLE

            if (it == DateTimePickerView.ErrorType.SELECTED_BLOCKED) {
                expandCalender()
            }

            availabilities.isEnabled = false
            legend.childrenSequence().forEach { it.isEnabled = false }
        }

        // Re-enables everything the error branch disabled; without this, a cleared error would
        // leave the calendar locked.
        if (viewModel.error == null) {
            errorMessage.text = null
            errorMessage.visibility = View.GONE
            availabilities.isEnabled = true
            legend.childrenSequence().forEach { it.isEnabled = true }
        }

        listOf(
                selectedDurationLabel
                , maxDurationLabel
                , maxDuration
                , selectedDuration
        )
                .forEach {
                    // All four duration views are colored together, so the selected and maximum
                    // durations turn to the warning color at the same time.
                    if (viewModel.hasBookingDurationError) {
                        it.setTextColor(ContextCompat.getColor(baseContext, R.color.datePickerWarning))
                    } else {
                        it.setTextColor(Color.BLACK)
                    }
                }

        if (maxBookingDuration != null) {
            // maxBookingDuration is in minutes and is converted to milliseconds for formatting: 90
            // becomes 5,400,000 ms.
            maxDuration.text = DateUtils.formatShortTimeSpan(baseContext, TimeUnit.MINUTES.toMillis(maxBookingDuration.toLong()))
            maxDurationLabel.visibility = View.VISIBLE
            maxDuration.visibility = View.VISIBLE
        } else {
            maxDurationLabel.visibility = View.GONE
            maxDuration.visibility = View.GONE
        }
    }

    /**
     * START_IN_PAST and END_IN_PAST share one message; the when is exhaustive over the error
     * types, so it always returns a string.
     */
    private fun chooseErrorText(error : DateTimePickerView.ErrorType) : String {
        return when(error) {
            DateTimePickerView.ErrorType.MAX_BOOKING_DURATION_EXCEEDED -> {
                getString(R.string.error_booking_max_duration_exceeded)
            }
            DateTimePickerView.ErrorType.END_BEFORE_START -> {
                getString(R.string.error_booking_end_before_start)
            }
            DateTimePickerView.ErrorType.START_IN_PAST, DateTimePickerView.ErrorType.END_IN_PAST -> {
                getString(R.string.error_booking_start_too_early)
            }
            DateTimePickerView.ErrorType.SELECTED_BLOCKED -> {
                getString(R.string.error_selected_time_slot_not_available)
            }
        }
    }

    override fun handleError(error: Error?, retryListener: ObservableWebViewFragment.OnRetryListener?) {
        // no op
    }

    override fun handleError(error: Error?) {
        // A failed availability load shows the in-place retry view, whose tap emits on
        // refreshSubject; every other error, including a null one, goes to the generic display.
        when(error?.errorCode) {
            ErrorCode.UNABLE_TO_GET_AVAILABILITIES -> {
                showRetry()
            }
            else -> {
                errorUtils.displayError(this, main_activity_root, error, null, null)
            }
        }
    }

    /**
     * This state lasts only until the next renderData with calendar selection enabled, which hides
     * the retry view again.
     */
    private fun showRetry() {
        retry.visibility = View.VISIBLE
        availabilities.visibility = View.GONE
    }

    override fun refreshed(): Observable<Boolean> {
        return refreshSubject.asObservable()
    }

    override fun setRefreshing(refreshing : Boolean) {
        // no op
    }

    /**
     * The progress view is shown without the given message text.
     */
    override fun showSpinner(@StringRes stringRes : Int) {
        progress.visibility = View.VISIBLE
    }

    override fun hideSpinner() {
        progress.visibility = View.GONE
    }
}
