/*
 * Follows a booking that needs a login whose user has not accepted the latest terms. The test
 * launches the booking offer for a one-hour slot six hours ahead and books it. It confirms the
 * first dialog, logs in through the login fragment's bridge, and confirms the outdated-terms
 * dialog. That dialog starts TermsAndConditionsActivity for a result. The test launches that
 * screen from the recorded request, checks that version 2 is shown, consents through the bridge,
 * and checks through the middleware's HTTP API that the profile is now up to date. It then hands
 * the result back to the offer screen, which must go on to start BookingConfirmationActivity.
 */
package com.obreto.carsharefx.presentation.terms_and_conditions

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.await
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationActivity
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferActivity
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferScreenInterface
import com.obreto.carsharefx.presentation.login.LoginScreenInterface
import com.obreto.carsharefx.util.DateUtils
import java.util.Date
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Updated terms accepted on logging in: ben has not consented to the middleware's latest terms, so
 * the login asks for it through core/Dialogs.kt, which starts the terms screen for a result.
 */
@RunWith(RobolectricTestRunner::class)
class TermsAndConditionsJobsTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    companion object {
        // Starts the middleware once for the class; @JvmStatic gives JUnit the static method it
        // needs.
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }

    @Test
    fun acceptingTheUpdatedTermsSendsTheConsentAndTheLoginGoesOn() {
        // Six hours (360 minutes) from now, moved onto a quarter-hour mark.
        val start = DateUtils.roundToQuarterHour(DateUtils.addMinutes(Date(), 6 * 60))
        // The booking ends 60 minutes after its start.
        val query = BookingOfferQuery(start, DateUtils.addMinutes(start, 60), "v1", tariffId = "standard")
        val offer = launch(BookingOfferActivity::class.java, Intent().putExtra(BookingOfferActivity.ARG_BOOKING_OFFER_QUERY, query))
        val offerWebView = webViewIn(offer.window.decorView)
        // Booking is only called once the rendered model carries a vehicle.
        idleUntil { rendered(offerWebView)?.has("vehicle") == true }
        bridge<BookingOfferScreenInterface>(offerWebView).bookVehicle()
        // The first dialog after booking is confirmed with its positive button; its text is not
        // checked.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The login fragment's view exists only after its transaction has run, so this polls for
        // it.
        idleUntil { offer.supportFragmentManager.findFragmentByTag(BookingOfferActivity.FRAGMENT_LOGIN)?.view != null }
        val loginWebView = webViewIn(offer.supportFragmentManager.findFragmentByTag(BookingOfferActivity.FRAGMENT_LOGIN)!!.requireView())
        pageFinished(loginWebView)

        bridge<LoginScreenInterface>(loginWebView).login("""{"email":"ben@example.org","password":"carshare2"}""")

        val question = dialog()
        // The second dialog must carry the outdated-terms message.
        assertEquals(offer.getString(R.string.error_terms_and_conditions_outdated), question.findViewById<TextView>(android.R.id.message)!!.text.toString())
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Several activities may have been started for a result; generateSequence takes them one
        // by one until it reaches the terms screen, and await retries until it appears. Any other
        // requests are consumed on the way.
        val request = await { generateSequence { shadowOf(offer).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == TermsAndConditionsActivity::class.java.name } }
        val terms = launch(TermsAndConditionsActivity::class.java, request.intent)
        val termsWebView = webViewIn(terms.window.decorView)
        // Waits until the rendered model holds version "2".
        idleUntil { rendered(termsWebView)?.get("version")?.asString == "2" }
        assertTrue(rendered(termsWebView)!!["htmlContent"].asString.contains("Version 2."))

        bridge<TermsAndConditionsScreenInterface>(termsWebView).consentToTermsAndConditions()

        idleUntil { terms.isFinishing }
        // Consenting finishes the terms screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        // Reads the profile over HTTP, so the consent is seen as the middleware stores it.
        assertEquals(true, profile("ben@example.org", "carshare2")["termsAndConditionsUpToDate"].asBoolean)
        shadowOf(offer).receiveResult(request.intent, shadowOf(terms).resultCode, shadowOf(terms).resultIntent)
        // Drains the started activities until the booking confirmation is among them; await fails
        // the test if it never appears.
        await { generateSequence { shadowOf(offer).nextStartedActivity }.firstOrNull { it.component?.className == BookingConfirmationActivity::class.java.name } }
    }

    /**
     * Sets up the activity and waits for its WebView page to finish loading, so its bridge and
     * model can be used at once.
     */
    private fun <A : Activity> launch(type: Class<A>, intent: Intent): A =
            Robolectric.buildActivity(type, intent).setup().get().also { pageFinished(webViewIn(it.window.decorView)) }

    /**
     * Only a showing AlertDialog counts, so a dismissed earlier dialog is never returned; await
     * repeats until one is found.
     */
    private fun dialog() = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } as? AlertDialog }

    /** The profile of the user [email] as the middleware keeps it, read after logging in as that user. */
    private fun profile(email: String, password: String) = OkHttpClient().let { http ->
        val login = http.newCall(Request.Builder().url(Middleware.url + "user/login")
                .post(RequestBody.create(MediaType.parse("application/json"), """{"email":"$email","password":"$password"}""")).build()).execute()
        // use closes the login response after its body has been read once; the token comes from
        // user.token.
        val token = login.use { JsonParser.parseString(it.body()!!.string()).asJsonObject["user"].asJsonObject["token"].asString }
        // The profile request authenticates with the token in the X-User-Token header.
        http.newCall(Request.Builder().url(Middleware.url + "user/profile").header("X-User-Token", token).build()).execute().use {
            JsonParser.parseString(it.body()!!.string()).asJsonObject["user"].asJsonObject
        }
    }
}
