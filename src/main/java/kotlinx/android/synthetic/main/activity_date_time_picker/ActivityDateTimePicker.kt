// The views of R.layout.activity_date_time_picker under their ids, as DateTimePickerActivity reads
// them through `import kotlinx.android.synthetic.main.activity_date_time_picker.*`: each property
// looks its view up in the activity's content view.
package kotlinx.android.synthetic.main.activity_date_time_picker

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.obreto.carsharefx.R
import com.obreto.carsharefx.presentation.widget.AvailabilityView
import com.obreto.carsharefx.presentation.widget.DateTimePicker

/**
 * Each property calls findViewById on every read and caches nothing, so code that reads a view
 * many times can keep it in a local.
 */
val Activity.main_activity_root: View get() = findViewById(R.id.main_activity_root)
/**
 * The view type comes from the declared property type, so the layout must use the androidx Toolbar
 * here; any other class fails with a ClassCastException on read.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.scrollView: ScrollView get() = findViewById(R.id.scrollView)
/**
 * Before setContentView, or in an activity whose layout lacks this id, findViewById returns null,
 * and the read fails because the property type is not nullable.
 */
val Activity.startPicker: DateTimePicker get() = findViewById(R.id.startPicker)
val Activity.nowButton: Button get() = findViewById(R.id.nowButton)
val Activity.bookingStartedHint: TextView get() = findViewById(R.id.bookingStartedHint)
/**
 * startPicker and endPicker share the DateTimePicker type but use distinct ids, so each read
 * returns its own view.
 */
val Activity.endPicker: DateTimePicker get() = findViewById(R.id.endPicker)
val Activity.availabilitiesContainer: LinearLayout get() = findViewById(R.id.availabilitiesContainer)
val Activity.availabilitiesTitle: TextView get() = findViewById(R.id.availabilitiesTitle)
val Activity.toggleAvailabilities: ImageView get() = findViewById(R.id.toggleAvailabilities)
val Activity.availabilitiesContainerContent: LinearLayout get() = findViewById(R.id.availabilitiesContainerContent)
/**
 * Same lookup as the others; the view with this id must be an AvailabilityView.
 */
val Activity.availabilities: AvailabilityView get() = findViewById(R.id.availabilities)
val Activity.retry: Button get() = findViewById(R.id.retry)
val Activity.legend: LinearLayout get() = findViewById(R.id.legend)
val Activity.selectedDurationLabel: TextView get() = findViewById(R.id.selectedDurationLabel)
val Activity.selectedDuration: TextView get() = findViewById(R.id.selectedDuration)
val Activity.maxDurationLabel: TextView get() = findViewById(R.id.maxDurationLabel)
val Activity.maxDuration: TextView get() = findViewById(R.id.maxDuration)
val Activity.errorMessage: TextView get() = findViewById(R.id.errorMessage)
val Activity.submitButton: Button get() = findViewById(R.id.submitButton)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
