/*
 * Drives the booking screen end to end in Robolectric. Each test books a vehicle over HTTP against
 * a MiddlewareServer of its own, opens BookingActivity for that booking id and calls the page's
 * JavaScript interface as the page would. Results are checked in three places: the view model last
 * rendered into the WebView, the activities and dialogs the screen starts, and the booking as the
 * server reports it over the same HTTP client. setUp has to publish the server's URL as a system
 * property before any activity is built. book sets the shared token that every later server call
 * sends.
 */
package com.obreto.carsharefx.presentation.booking

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.await
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.logIn
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.middleware.MiddlewareServer
import com.obreto.carsharefx.presentation.cancel_success.CancelSuccessActivity
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessActivity
import com.obreto.carsharefx.presentation.date_time_picker.DateTimePickerActivity
import com.obreto.carsharefx.presentation.stripe.ConfirmPaymentActivity
import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The booking screen against the middleware stand-in, through the app's own graph: each test makes
 * the bridge calls the booking page makes (App.checkOutVehicle() etc.) and follows the job to its end.
 */
@RunWith(RobolectricTestRunner::class)
class BookingActivityTest {

    /**
     * The Robolectric application, used to grant permissions, read strings and build the screen's
     * intents.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh server here.
     */
    private val server = MiddlewareServer()
    private val http = OkHttpClient()
    /**
     * Bookings' start and end travel as strings in this pattern. book writes them this way, and
     * the picker test parses and compares them this way.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Paths are appended to this with plain string concatenation, so the URL returned by start has
     * to end in a slash.
     */
    private lateinit var baseUrl: String
    /**
     * book sets this at each login. call sends it as X-User-Token, so serverBooking works only
     * after book has run in the same test.
     */
    private lateinit var token: String
    /**
     * open replaces this, and so does the unknown-id case. Every helper reads the screen through
     * it, so they all act on the screen opened last.
     */
    private lateinit var controller: ActivityController<BookingActivity>

    @get:Rule val resetWorkManager = ResetWorkManager()

    /** A middleware of its own for each test, so that each books its vehicle afresh; the app's graph is built after this. */
    @Before
    fun setUp() {
        // Port 0 asks for any free port. The resulting base URL reaches the app only through the
        // system property set next, which the app's graph reads when it is built.
        baseUrl = server.start(0)
        System.setProperty("carsharefx.middleware.url", baseUrl)
        // Location permission, an enabled GPS provider and an enabled Bluetooth adapter mean
        // unlock and lock don't stop at a permission or enable request. One test switches
        // Bluetooth off on purpose.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() {
        // Clearing the property as well keeps a later test from reaching this stopped server.
        server.stop()
        System.clearProperty("carsharefx.middleware.url")
    }

    @Test
    fun rendersTheBookingFromTheBookingService() {
        // Starting an hour ahead keeps the booking in the RESERVATION state that is asserted
        // below.
        val id = book("v1", startInMinutes = 60)
        val booking = open(id).getAsJsonObject("booking")

        assertEquals("RESERVATION", booking["state"].asString)
        assertEquals("Golf Kombi", viewModel()["vehicle"].asJsonObject["name"].asString)
        assertEquals("s1", viewModel()["station"].asJsonObject["id"].asString)
        // A reservation gets the upcoming-booking title in the action bar.
        assertEquals(app.getString(R.string.screen_title_upcoming_booking), controller.get().supportActionBar!!.title)

        // An id the middleware doesn't know: its refusal reaches the screen as the app's message
        controller = Robolectric.buildActivity(BookingActivity::class.java,
                Intent(app, BookingActivity::class.java).putExtra(BookingActivity.ARG_BOOKING_ID, "b-unknown")).setup()
        // The page has to finish loading before the screen asks the middleware for the booking and
        // shows the refusal.
        pageFinished(webView())
        // takeIf skips a dialog that exists but isn't showing, so only the live error dialog is
        // read.
        val dialog = await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals(app.getString(R.string.error_booking_not_found), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun checkOutGetsTheKey() {
        // startInMinutes defaults to 0, so the booking starts now and can be checked out at once.
        val id = book("v1")
        open(id)

        page().checkOutVehicle()

        // The state change arrives asynchronously as a new rendered view model, so the test waits
        // rather than asserting straight away.
        await { viewModel()["booking"].asJsonObject["state"].asString == "CHECKOUT" }
        // After checkout the presenter's key service holds a key stored under the booking id.
        assertNotNull(controller.get().presenter.keyService.getKey(id))
    }

    @Test
    fun checkOutThatNeedsPaymentConfirmationEndsUnpaidWithAnErrorInTheView() {
        // book puts v3 at station s2. Payment method pm2 is the one whose payment the billing side
        // asks to confirm.
        val id = book("v3", paymentMethodId = "pm2")
        open(id)

        page().checkOutVehicle()

        // The payment confirmation runs in its own activity, which the billing stand-in answers unpaid.
        val confirmation = await { shadowOf(controller.get()).nextStartedActivityForResult }
        assertEquals(ConfirmPaymentActivity::class.java.name, confirmation.intent.component!!.className)
        // Robolectric only records activities started for a result. The test therefore builds
        // ConfirmPaymentActivity itself from the captured intent, answers its inner challenge with
        // RESULT_OK and hands the finished activity's result code and intent back to the booking
        // screen by hand.
        val confirm = Robolectric.buildActivity(ConfirmPaymentActivity::class.java, confirmation.intent).setup()
        val challenge = shadowOf(confirm.get()).nextStartedActivityForResult
        shadowOf(confirm.get()).receiveResult(challenge.intent, Activity.RESULT_OK, Intent())
        assertTrue(confirm.get().isFinishing)
        shadowOf(controller.get()).receiveResult(confirmation.intent, shadowOf(confirm.get()).resultCode, shadowOf(confirm.get()).resultIntent)

        // The failure shows up as checkoutErrorMessage. The booking stays a reservation both in
        // the view model and on the server, so no checkout took place.
        await { viewModel().has("checkoutErrorMessage") }
        assertEquals("RESERVATION", viewModel()["booking"].asJsonObject["state"].asString)
        assertEquals("RESERVATION", serverBooking(id)["state"].asString)
    }

    @Test
    fun unlocksAndLocksThroughTheKeyService() {
        val id = checkedOut("v1")
        val keyService = controller.get().presenter.keyService

        page().unlockVehicle()
        // The progress text empties when the key operation ends. Only then is the lock state read,
        // blocking for the first value the key service emits.
        await { spinner().isEmpty() }
        assertEquals(false, keyService.isLocked(id).toBlocking().first().value)

        page().lockVehicle()
        await { spinner().isEmpty() }
        assertEquals(true, keyService.isLocked(id).toBlocking().first().value)
        // No dialog at all means neither call produced an error.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun leavingTheScreenDisconnectsTheVehicle() {
        val id = checkedOut("v1")
        var state: VehicleConnectionStatus? = null
        // Subscribing before unlocking records the CONNECTED transition. state is a local variable
        // written from the subscription.
        controller.get().presenter.keyService.connectionState(id).subscribe { state = it.value }
        page().unlockVehicle()
        await { state == VehicleConnectionStatus.CONNECTED }

        // Running the lifecycle through to destroy is what must drop the link to the vehicle.
        controller.pause().stop().destroy()

        await { state == VehicleConnectionStatus.DISCONNECTED }
    }

    @Test
    fun bluetoothSwitchedOffWhileConnectedEndsTheLinkSoUnlockAsksToEnableIt() {
        val id = checkedOut("v1")
        // Locking with Bluetooth on sets up the link that switching the adapter off should then
        // end.
        page().lockVehicle()
        await { spinner().isEmpty() }

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        page().unlockVehicle()

        // With the adapter off, unlock starts the system's Bluetooth enable request instead of
        // unlocking.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, await { shadowOf(controller.get()).nextStartedActivityForResult }.intent.action)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The vehicle is still reported locked after Bluetooth comes back on, so the unlock
        // attempt changed nothing.
        assertEquals(true, controller.get().presenter.keyService.isLocked(id).toBlocking().first().value)
    }

    @Test
    fun checkInLeadsToTheCheckInSuccessScreen() {
        val id = checkedOut("v2")

        page().checkInVehicle()
        // Check-in only goes ahead after its confirmation dialog is accepted.
        confirmDialog(R.string.checkin_confirmation_title)

        val next = await { shadowOf(controller.get()).nextStartedActivity }
        assertEquals(CheckInSuccessActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra(BookingActivity.ARG_BOOKING_ID))
        // The server shows the booking checked in, and the screen finishes after starting the
        // success screen.
        assertEquals("CHECKIN", serverBooking(id)["state"].asString)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun cancelLeadsToTheCancelSuccessScreen() {
        // A booking two hours ahead is still a reservation, so it can be cancelled.
        val id = book("v1", startInMinutes = 120)
        open(id)

        page().cancelBooking()
        confirmDialog(R.string.cancel_booking_confirmation_title)

        val next = await { shadowOf(controller.get()).nextStartedActivity }
        assertEquals(CancelSuccessActivity::class.java.name, next.component!!.className)
        assertEquals("CANCELLED", serverBooking(id)["state"].asString)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aNewEndFromThePickerIsSentAsABookingChangeSet() {
        val id = book("v1", startInMinutes = 60)
        open(id)
        // The server's copy supplies the original start and end that the new window is built from.
        val before = serverBooking(id)

        page().selectDateTime()

        val picker = await { shadowOf(controller.get()).nextStartedActivityForResult }
        assertEquals(DateTimePickerActivity::class.java.name, picker.intent.component!!.className)
        val start = dateFormat.parse(before["start"].asString)
        // The new end is the old end plus 3,600,000 ms, one hour. An end of 10:00 becomes 11:00,
        // and the start is sent back unchanged.
        val end = Date(dateFormat.parse(before["end"].asString).time + 3_600_000)
        // The picker's result is simulated by handing start and end as Date extras straight to the
        // booking screen.
        shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putExtra("result::start", start).putExtra("result::end", end))

        await { viewModel()["booking"].asJsonObject["end"].asString == dateFormat.format(end) }
        // Only the end moves on the server, and a success dialog confirms the change.
        assertEquals(before["start"].asString, serverBooking(id)["start"].asString)
        assertEquals(dateFormat.format(end), serverBooking(id)["end"].asString)
        assertEquals(app.getString(R.string.booking_end_update_success_dialog_title), dialogTitle())
    }

    @Test
    fun aDamageReportByTelephoneLeadsToTheDialer() {
        // A dialer activity that answers ACTION_DIAL for tel: URIs is registered, so the screen's
        // dial intent resolves in Robolectric's package manager.
        val dialer = ComponentName("com.example.dialer", "com.example.dialer.Dial")
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        val id = book("v1", startInMinutes = 60)
        // open returns the first view model with a booking, which has to offer the damage-report
        // button.
        assertTrue(open(id)["showReportDamagesButton"].asBoolean)

        page().reportDamages()
        // null skips the title check because this dialog's title isn't asserted.
        confirmDialog(null)

        val next = await { shadowOf(controller.get()).nextStartedActivity }
        assertEquals(Intent.ACTION_DIAL, next.action)
        // The number reaches the dialer as the scheme-specific part of the tel: URI.
        assertEquals("+43 1 2345671", next.data!!.schemeSpecificPart)
    }

    /** Logs anna in through the app's AuthenticationService and books [vehicleId] at its station over the middleware. */
    private fun book(vehicleId: String, startInMinutes: Int = 0, paymentMethodId: String = "pm1"): String {
        // Logging in again for each booking refreshes the token that call sends.
        token = logIn("anna@example.org", "carshare1")
        // v3 is at station s2, and every other vehicle id is booked at s1.
        val stationId = if (vehicleId == "v3") "s2" else "s1"
        // Integer division drops the part below a minute. For example, 12:34:56.789 becomes
        // 12:34:00.000, so the formatted start and end have zero seconds.
        val now = System.currentTimeMillis() / 60_000 * 60_000
        val body = JsonObject().apply {
            add("booking", JsonObject().apply {
                addProperty("stationId", stationId)
                addProperty("vehicleId", vehicleId)
                addProperty("start", dateFormat.format(Date(now + startInMinutes * 60_000L)))
                // The booked window is 60 minutes long, starting startInMinutes after the
                // truncated now.
                addProperty("end", dateFormat.format(Date(now + (startInMinutes + 60) * 60_000L)))
                addProperty("tariffId", "standard")
                addProperty("paymentMethodId", paymentMethodId)
            })
        }
        // Only the new booking's id is returned, taken from the server's response.
        return call(Request.Builder().url(baseUrl + "bookings").post(RequestBody.create(MediaType.parse("application/json"), body.toString())))
                .getAsJsonObject("booking")["id"].asString
    }

    /** Books [vehicleId], opens its screen and checks it out from there; returns the booking id. */
    private fun checkedOut(vehicleId: String): String {
        val id = book(vehicleId)
        open(id)
        page().checkOutVehicle()
        // Waiting here means every caller starts from a booking the screen already shows as
        // CHECKOUT.
        await { viewModel()["booking"].asJsonObject["state"].asString == "CHECKOUT" }
        return id
    }

    /**
     * Reads the booking as the server holds it now, independent of what the screen shows.
     */
    private fun serverBooking(id: String) = call(Request.Builder().url(baseUrl + "bookings/" + id)).getAsJsonObject("booking")

    /**
     * Adds the token, runs the request synchronously, parses the body as a JSON object and closes
     * the response through use.
     */
    private fun call(request: Request.Builder): JsonObject =
            http.newCall(request.header("X-User-Token", token).build()).execute().use {
                JsonParser.parseString(it.body()!!.string()).asJsonObject
            }

    /** Starts the screen for the booking, lets its page finish loading and returns the first view model with the booking. */
    private fun open(id: String): JsonObject {
        controller = Robolectric.buildActivity(BookingActivity::class.java,
                Intent(app, BookingActivity::class.java).putExtra(BookingActivity.ARG_BOOKING_ID, id)).setup()
        // Waiting for the page comes before reading any model, since the model is rendered into
        // the loaded page.
        pageFinished(webView())
        // Earlier renders without a booking are passed over. The first one with a booking is
        // returned.
        return await { viewModel().takeIf { it.has("booking") } }
    }

    /**
     * Finds the WebView in the window of the screen opened last.
     */
    private fun webView() = webViewIn(controller.get().window.decorView)

    /** The page's JavaScript interface, as the page calls it. */
    private fun page() = bridge<BookingScreenInterface>(webView())

    /** The view model the page got last. */
    private fun viewModel() = rendered(webView()) ?: JsonObject()

    /** The loading text the screen shows, empty when it shows none. */
    private fun spinner() = controller.get().findViewById<TextView>(R.id.progress_text).text.toString()

    /**
     * The latest dialog has to be an AlertDialog. Its title view is read, and a missing title view
     * gives the string "null".
     */
    private fun dialogTitle() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()

    /** Confirms the dialog the screen shows, after checking its title when it has one. */
    private fun confirmDialog(titleId: Int?) {
        // Waits for any AlertDialog, then presses its positive button once the optional title
        // check passes.
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        titleId?.let { assertEquals(app.getString(it), dialogTitle()) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
}
