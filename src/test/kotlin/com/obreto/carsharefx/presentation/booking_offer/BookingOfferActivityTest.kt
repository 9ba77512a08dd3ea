/*
 * Tests the single booking offer screen and the path from it to a booking, against one middleware
 * started for the whole class. Each screen is built with Robolectric and its WebView page is
 * allowed to finish loading. The tests then call the page's JavaScript interface through bridge
 * and read back the rendered view model. Activities the app starts are only recorded, so started
 * picks their intents out of the starting activity's queue and launch builds them. This carries a
 * booking from the offer screen through login, confirmation and the success screen.
 */
package com.obreto.carsharefx.presentation.booking_offer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationActivity
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationScreenInterface
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessActivity
import com.obreto.carsharefx.presentation.login.LoginScreenInterface
import com.obreto.carsharefx.util.DateUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BookingOfferActivityTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    /** A query for [vehicleId] of one hour, starting on the quarter hour [hoursAhead] hours from now. */
    private fun query(vehicleId: String, hoursAhead: Int): BookingOfferQuery {
        // The start is now plus hoursAhead hours, rounded to a quarter hour. The end is 60 minutes
        // after the rounded start.
        val start = DateUtils.roundToQuarterHour(DateUtils.addMinutes(Date(), hoursAhead * 60))
        return BookingOfferQuery(start, DateUtils.addMinutes(start, 60), vehicleId, tariffId = "standard")
    }

    /**
     * Every screen returned here has a finished page, so bridge calls and rendered reads can
     * follow at once.
     */
    private fun <A : Activity> launch(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).setup().get().also { pageFinished(webViewIn(it.window.decorView)) }

    private fun offerScreen(query: BookingOfferQuery) =
        launch(BookingOfferActivity::class.java, Intent().putExtra(BookingOfferActivity.ARG_BOOKING_OFFER_QUERY, query))

    /**
     * Throws if the latest dialog is missing or isn't an AlertDialog, so callers wait for one
     * first.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** The intent by which [from] started [type]; other starts (such as the permission request) are passed over. */
    private fun started(from: Activity, type: Class<out Activity>): Intent {
        var intent: Intent? = null
        idleUntil {
            // Drains the started-activity queue until a match or null. Non-matching intents are
            // taken off the queue and can't be seen by a later call.
            intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        return intent!!
    }

    @Test
    fun theOfferIsShownWithItsStationAndARejectedVoucherOnlyMarksItInvalid() {
        // A one-hour offer for v1 three hours ahead, which the tests expect to be free.
        val webView = webViewIn(offerScreen(query("v1", 3)).window.decorView)
        idleUntil { rendered(webView)?.has("vehicle") == true }
        assertEquals("v1", rendered(webView)!!["vehicle"].asJsonObject["id"].asString)
        assertEquals("Westbahnhof", rendered(webView)!!["station"].asJsonObject["name"].asString)

        bridge<BookingOfferScreenInterface>(webView).redeemVoucher("""{"voucherCode":"NOT-A-VOUCHER"}""")

        // A refused voucher only sets voucherInvalid. The offer with its vehicle stays on screen.
        idleUntil { rendered(webView)!!["bookingOffer"].asJsonObject["voucherInvalid"].asBoolean }
        assertEquals("v1", rendered(webView)!!["vehicle"].asJsonObject["id"].asString)
    }

    @Test
    fun anOfferGoneOnFirstLoadClosesTheScreenAsExpired() {
        // The seed books v3 from 2 to 5 hours after the middleware started.
        val activity = offerScreen(query("v3", 3))

        // The expiry message comes as a dialog, and pressing its positive button finishes the
        // screen.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = latestDialog()
        assertEquals(activity.getString(R.string.booking_offer_expired_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.isFinishing }
    }

    @Test
    fun afterLoggingInTheOfferIsBookedAndTheSuccessScreenShowsTheBooking() {
        val query = query("v2", 5)
        val offerActivity = offerScreen(query)
        val offerWebView = webViewIn(offerActivity.window.decorView)
        idleUntil { rendered(offerWebView)?.has("vehicle") == true }

        // Booking while logged out brings up a dialog whose positive button opens the login
        // fragment.
        bridge<BookingOfferScreenInterface>(offerWebView).bookVehicle()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The fragment's view has to exist before its WebView can be found and its page awaited.
        idleUntil { offerActivity.supportFragmentManager.findFragmentByTag(BookingOfferActivity.FRAGMENT_LOGIN)?.view != null }
        val loginWebView = webViewIn(offerActivity.supportFragmentManager.findFragmentByTag(BookingOfferActivity.FRAGMENT_LOGIN)!!.requireView())
        pageFinished(loginWebView)
        bridge<LoginScreenInterface>(loginWebView).login("""{"email":"anna@example.org","password":"carshare1"}""")

        // After login the offer screen starts the confirmation screen. confirm builds it and
        // confirms the booking.
        val confirmationIntent = started(offerActivity, BookingConfirmationActivity::class.java)
        val confirmation = confirm(confirmationIntent)

        // The success screen is built from the intent the confirmation screen started.
        val successWebView = webViewIn(launch(BookingSuccessActivity::class.java, started(confirmation, BookingSuccessActivity::class.java)).window.decorView)
        idleUntil { rendered(successWebView)?.has("start") == true }
        // The success page shows the booked period in the same format as the query's start and
        // end.
        assertEquals(DateUtils.format("yyyy-MM-dd HH:mm:ss", query.start), rendered(successWebView)!!["start"].asString)
        assertEquals(DateUtils.format("yyyy-MM-dd HH:mm:ss", query.end), rendered(successWebView)!!["end"].asString)

        // The same vehicle and period once more: the middleware refuses the overlap, which the app names
        val loginDialog = ShadowDialog.getLatestDialog()
        // The same confirmation intent is used for a second booking of the same vehicle and
        // period.
        val again = confirm(confirmationIntent)
        // Compared by identity, so the test waits for a dialog newer than the one showing before.
        idleUntil { ShadowDialog.getLatestDialog() !== loginDialog }
        assertEquals(again.getString(R.string.error_vehicle_not_available), latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** Opens the confirmation screen and confirms the booking with anna's billing address and payment method. */
    private fun confirm(intent: Intent): BookingConfirmationActivity {
        val confirmation = launch(BookingConfirmationActivity::class.java, intent)
        val confirmationWebView = webViewIn(confirmation.window.decorView)
        // Confirming waits until the page lists at least one billing address and one payment
        // method.
        idleUntil { rendered(confirmationWebView)?.let { it["billingAddresses"].asJsonArray.size() > 0 && it["paymentMethods"].asJsonArray.size() > 0 } == true }
        bridge<BookingConfirmationScreenInterface>(confirmationWebView).confirmBooking("""{"billingAddressId":"ba1","paymentMethodId":"pm1"}""")
        return confirmation
    }

    /**
     * One middleware serves every test in the class, started before the first and stopped after
     * the last.
     */
    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
