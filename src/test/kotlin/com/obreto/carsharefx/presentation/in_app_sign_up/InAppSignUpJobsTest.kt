/*
 * Drives InAppSignUpActivity through its pages by calling, via reflection, the same bridge methods
 * the pages' buttons call, each with a JSON payload. After each call it checks the shown fragment,
 * the dialogs, the activity started next, and the user the middleware stored, read back over HTTP.
 * open() builds the activity and waits for the first page, and step<T>() waits for the fragment T
 * and its WebView. send() runs one bridge call on its own thread, joins it, and idles the main
 * looper so posted UI work is done before the next check. The middleware runs once for the whole
 * class, so each test signs up with an email of its own.
 */
package com.obreto.carsharefx.presentation.in_app_sign_up

import android.content.DialogInterface
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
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
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessActivity
import kotlin.concurrent.thread
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The in-app sign-up against the middleware stand-in: each step's page is loaded and answered with
 * the bridge call its button makes, on a thread of its own as the WebView makes it.
 */
@RunWith(RobolectricTestRunner::class)
class InAppSignUpJobsTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    /**
     * Set by open(). Every helper that reads the page goes through it, so each test must call
     * open() first.
     */
    private lateinit var controller: ActivityController<InAppSignUpActivity>

    companion object {
        // Started once per class, so users created by one test are still there for the next.
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }

    @Test
    fun signsUpThroughTheFiveStepsToTheSuccessScreen() {
        open()
        // "1150" passes every step here, while the rejection test sends "Wien" and is refused at
        // the end.
        fillInTheStepsBeforeTheLicence("clara@example.org", zipCode = "1150")
        // Back from the licence shows the saved payment method for confirmation.
        controller.get().onBackPressed()
        step<PaymentMethodConfirmationFragment>()
        // No payload, so send looks up confirmPaymentMethod with no parameters.
        send("confirmPaymentMethod")
        step<DriversLicenseFragment>()
        send("saveDriversLicense", """{"driversLicense":{"issuer":"LPD Wien","issueDate":"2015-04-01","number":"B 123456"}}""")

        // nextStartedActivity is null until the activity starts another screen. The result of
        // await is then used as that Intent.
        val next = await { shadowOf(controller.get()).nextStartedActivity }
        assertEquals(InAppSignUpSuccessActivity::class.java.name, next.component!!.className)
        // The success screen gets the licence-verification flag as a Boolean extra set to true.
        assertEquals(true, next.getSerializableExtra(InAppSignUpSuccessActivity.ARG_DRIVERS_LICENSE_VERIFICATION))
        assertTrue(controller.get().isFinishing)
        // Read from the middleware after a real login, so this checks what the sign-up stored, not
        // what the activity holds.
        val user = profile("clara@example.org")
        assertEquals("Berger", user["lastName"].asString)
        assertEquals("B 123456", user["driversLicense"].asJsonObject["number"].asString)
    }

    @Test
    fun aTakenEmailOrAnUnknownVehiclePoolShowsItsErrorAndStaysOnTheFirstStep() {
        open()
        // The middleware already knows this address, so the first page answers with the
        // taken-email dialog instead of moving on.
        send("continueSignUp", consent("anna@example.org"))

        assertEquals(controller.get().getString(R.string.email_already_exists_message), dialogMessage())
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The first dialog is dismissed with its negative button above. A new email with an
        // unknown pool code then fails on the pool instead.
        send("continueSignUp", consent("erik@example.org", vehiclePoolCode = "NOPE"))

        assertEquals(controller.get().getString(R.string.error_add_vehicle_pool), dialogMessage())
        // Neither failure leaves the first page.
        assertTrue(page() is SetupAndConsentFragment)
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun aSignUpTheMiddlewareRejectsShowsItsMessageAndStaysOnTheLicence() {
        open()
        // The earlier steps accept "Wien". The refusal only comes when the licence step submits
        // the whole sign-up, and the message names the field.
        fillInTheStepsBeforeTheLicence("dora@example.org", zipCode = "Wien")
        send("saveDriversLicense", """{"driversLicense":{"issuer":"LPD Wien","issueDate":"2015-04-01","number":"B 654321"}}""")

        assertEquals("Please check the field zipCode.", dialogMessage())
        assertTrue(page() is DriversLicenseFragment)
        assertFalse(controller.get().isFinishing)
        // A 401 on login shows that no account was created for the refused sign-up.
        assertEquals(401, login("dora@example.org").use { it.code() })
    }

    /**
     * The password here is the one login() sends, so an account created from this consent can be
     * logged into. A pool code is only added when one is passed.
     */
    private fun consent(email: String, vehiclePoolCode: String = "") =
            """{"email":"$email","password":"sunshine1","vehiclePoolCode":"$vehiclePoolCode","privacyPolicyConfirmed":true,""" +
                    """"termsAndConditionsConfirmed":true,"advertisingConsents":{"permitDisclosure":false,"permitContacting":true}}"""

    /** Consent, personal data (with [zipCode]) and a direct debit, each sent from its page, up to the licence page. */
    private fun fillInTheStepsBeforeTheLicence(email: String, zipCode: String) {
        // Each send is followed by step<T>(), so the next send goes to the WebView of the page
        // that replaced the one before.
        send("continueSignUp", consent(email))
        step<PersonalDataFragment>()
        send("continueSignUp", """{"user":{"salutation":"Frau","firstName":"Clara","lastName":"Berger","dateOfBirth":"1990-05-17",""" +
                """"mobilePhoneNumber":"+43 660 1234567","address":{"street":"Mariahilfer Straße 1","zipCode":"$zipCode","city":"Wien",""" +
                """"country":"Österreich","countryCode":"AT"}}}""")
        step<PaymentMethodFragment>()
        send("addBankingAccount", """{"bankingAccount":{"accountHolder":"Clara Berger","iban":"AT61 1904 3002 3457 3201","sepaMandateGranted":true}}""")
        step<DriversLicenseFragment>()
    }

    /** Starts the sign-up and waits until its first page shows the presets. */
    private fun open() {
        // setup() takes the activity through create, start and resume, so its first fragment can
        // be added.
        controller = Robolectric.buildActivity(InAppSignUpActivity::class.java).setup()
        step<SetupAndConsentFragment>()
        // rendered may give null before the page has a model, hence the safe call. The wait ends
        // once the model has a validationRules key.
        await { rendered(webView())?.has("validationRules") }
    }

    /** Waits until the page of step [T] is shown, and lets it finish loading. */
    private inline fun <reified T> step() {
        // The check on view matters because webView() dereferences page().view with !!.
        await { page() is T && page().view != null }
        pageFinished(webView())
    }

    /**
     * The fragment in R.id.fragment_container. The !! makes a missing fragment fail right here.
     */
    private fun page() = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun webView(): WebView = webViewIn(page().view!!)

    /** What the page's send(method, payload) does: App[method] with the payload as JSON text, or with none, on the bridge's thread. */
    private fun send(method: String, payload: String? = null) {
        // Typed as Any because the method is found by name through reflection, whatever the
        // bridge's type is.
        val app = bridge<Any>(webView())
        // A null payload gives no arguments and one payload gives one String. So
        // send("confirmPaymentMethod") finds confirmPaymentMethod(), and send("continueSignUp",
        // json) finds continueSignUp(String).
        val args = listOfNotNull(payload)
        // isAccessible lets invoke reach the method even where its declaring class is not public.
        val call = app.javaClass.getMethod(method, *args.map { String::class.java }.toTypedArray()).apply { isAccessible = true }
        // The call runs off the main thread, as the page's call would. join returns only after the
        // bridge method has returned.
        thread { call.invoke(app, *args.toTypedArray()) }.join()
        // Runs what the call posted to the main thread, so fragment changes and dialogs are in
        // place for the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only a dialog that is still showing counts, so a dismissed earlier dialog's message is never
     * returned.
     */
    private fun dialogMessage() =
            await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    /**
     * Returned open. Callers close it with use, as the status check and profile() do.
     */
    private fun login(email: String) = OkHttpClient().newCall(Request.Builder().url(Middleware.url + "user/login")
            .post(RequestBody.create(MediaType.parse("application/json"), """{"email":"$email","password":"sunshine1"}""")).build()).execute()

    /** The profile of the user [email] as the middleware keeps it, read after logging in as that user. */
    private fun profile(email: String) = login(email).use { response ->
        assertEquals(200, response.code())
        // The login answer carries the token at user.token, and that token authorises the profile
        // request.
        val token = JsonParser.parseString(response.body()!!.string()).asJsonObject["user"].asJsonObject["token"].asString
        OkHttpClient().newCall(Request.Builder().url(Middleware.url + "user/profile").header("X-User-Token", token).build()).execute().use {
            JsonParser.parseString(it.body()!!.string()).asJsonObject["user"].asJsonObject
        }
    }
}
