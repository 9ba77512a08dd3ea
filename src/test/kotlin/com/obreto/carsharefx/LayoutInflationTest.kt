/*
 * Inflates the app's layouts against a context themed with AppTheme and uses lookUp to assert that
 * each id resolves to a view of the expected class. Layouts that hold a <fragment>, or that need a
 * fragment manager, are inflated into a bare AppCompatActivity that Robolectric builds. The
 * date-time picker is built directly and checked after setDate.
 */
package com.obreto.carsharefx

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.obreto.carsharefx.presentation.core.FragmentReplacement
import com.obreto.carsharefx.presentation.widget.DateTimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * Inflates the app's layouts and checks that each id the code looks up is there with the type the
 * code casts it to. fragment_webview, activity_observable_webview, activity_webview and
 * activity_date_time_picker are inflated through the classes that use them in the screens' tests
 * (MainActivityStartTest, BookingActivityTest, DateTimePickerActivityTest and the others).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {

    /**
     * Wrapping the application in AppTheme lets AppCompat and Material widgets such as Toolbar and
     * TabLayout resolve their theme attributes while inflating.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    /**
     * Because T is reified, the is check tests the real runtime class. The null check comes first,
     * so a missing id fails with its resource entry name instead of a cast error. A wrong type
     * fails with the name of the class that was found.
     */
    private inline fun <reified T : View> View.lookUp(id: Int): T {
        val view = findViewById<View>(id)
        assertNotNull("id ${resources.getResourceEntryName(id)} missing", view)
        assertTrue("${resources.getResourceEntryName(id)} is a ${view.javaClass.name}", view is T)
        return view as T
    }

    @Test
    fun mainActivityFindsItsToolbarTabBarAndPager() {
        val root = inflater.inflate(R.layout.activity_main, null)

        root.lookUp<Toolbar>(at.buddy_carsharing.buddy.R.id.toolbar)
        root.lookUp<TabLayout>(R.id.tab_bar)
        root.lookUp<ViewPager>(R.id.pager)
    }

    @Test
    fun signUpFindsItsContainerAndASpinnerThatStartsHidden() {
        val root = inflater.inflate(R.layout.activity_in_app_sign_up, null)

        root.lookUp<Toolbar>(at.buddy_carsharing.buddy.R.id.toolbar)
        root.lookUp<ViewGroup>(R.id.fragment_container)
        root.lookUp<TextView>(R.id.progress_text)
        assertEquals(View.GONE, root.lookUp<RelativeLayout>(at.buddy_carsharing.buddy.R.id.progress).visibility)
    }

    @Test
    fun mapLayoutHoldsTheMapAndAStationSheet() {
        // The map is a <fragment>, which only an activity's inflater can build.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The activity's inflater builds the <fragment> tag and adds the SupportMapFragment to
        // that activity's fragment manager even though root is never attached, which is why the
        // next check finds it there.
        val root = activity.layoutInflater.inflate(R.layout.fragment_map, null)

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
        // BottomSheetBehavior.from throws if the view's layout params carry no bottom sheet
        // behaviour, which is what fails the test here.
        val sheet = root.lookUp<View>(R.id.station_info_container)
        // MapFragment drives the sheet through the behaviour its layout params carry.
        BottomSheetBehavior.from(sheet)
        // The info views are looked up on the sheet, so each must sit inside it and not just
        // elsewhere in the layout.
        sheet.lookUp<TextView>(R.id.info_window_name)
        sheet.lookUp<TextView>(R.id.info_window_address)
        sheet.lookUp<ImageView>(R.id.info_window_image)
        sheet.lookUp<Button>(R.id.info_window_show_vehicles)
    }

    @Test
    fun resetPasswordDialogAndAvailabilityHeaderHoldTheirViews() {
        inflater.inflate(R.layout.dialog_reset_password, null).lookUp<EditText>(R.id.password_reset_email)
        inflater.inflate(R.layout.availability_header, null).lookUp<LinearLayout>(R.id.availabilityHeader)
        // AvailabilityView labels its rows with week_day[dayOfWeek - 1], Monday first.
        assertEquals(7, context.resources.getStringArray(R.array.week_day).size)
    }

    @Test
    fun searchContainerTakesAFragmentWithTheReplacementAnimations() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // fragment_search must supply the R.id.container that the fragment is looked up in below.
        activity.setContentView(R.layout.fragment_search)
        val fragment = Fragment()

        FragmentReplacement.on(activity).animate().use(fragment, "list")
        // Runs the transactions still pending so the lookup sees the fragment without idling the
        // looper. assertSame then requires the very instance that was passed in.
        activity.supportFragmentManager.executePendingTransactions()

        assertSame(fragment, activity.supportFragmentManager.findFragmentById(R.id.container))
    }

    @Test
    fun dateTimePickerShowsTheDateItIsSetToInItsFivePickers() {
        val picker = DateTimePicker(context)
        // Only year to minute are set, so seconds stay those of now. Day 31 checks that setDate
        // keeps a day that only some months have.
        val date = Calendar.getInstance().apply { set(get(Calendar.YEAR), Calendar.MARCH, 31, 13, 37) }

        picker.setDate(date.time)

        assertEquals(31, picker.day.value)
        assertEquals("Mar", picker.month.displayedValues[picker.month.value])
        assertEquals(date.get(Calendar.YEAR), picker.year.value)
        assertEquals(13, picker.hour.value)
        // Minute 37 is expected to show as "30": the minute picker's value indexes into its
        // displayed labels, and 37 lands on the "30" label.
        assertEquals("30", picker.minute.displayedValues[picker.minute.value])
    }
}
