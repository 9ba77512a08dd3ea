/*
 * Logs in, opens DriversLicenseActivity and waits until its page has rendered the user. It then
 * calls verifyDriversLicense through the bridge. The screen must start VerificationActivity for a
 * result with a session URL from the middleware. That activity is built from the same Intent,
 * closed through its close control, and its result is passed back. The screen then shows the error
 * dialog for an unknown verification error.
 */
package com.obreto.carsharefx.presentation.profile_drivers_license

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garsavex.VerificationActivity
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.await
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.logIn
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The drivers-licence screen starting the identity verification of the session the middleware opens for the user. */
@RunWith(RobolectricTestRunner::class)
class DriversLicenseVerificationJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @get:Rule val resetWorkManager = ResetWorkManager()

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }

    @Test
    fun verifyStartsTheVerificationOfTheUsersSessionAndShowsItsOutcome() {
        // The screen reads the session this login stores, so it must come before the activity is
        // built.
        logIn("anna@example.org", "carshare1")
        val screen = Robolectric.buildActivity(DriversLicenseActivity::class.java).setup().get()
        val webView = webViewIn(screen.window.decorView)
        pageFinished(webView)
        // The user must be in the model before verification can start.
        await { rendered(webView)?.getAsJsonObject("user") }

        bridge<DriversLicenseScreenInterface>(webView).verifyDriversLicense()

        // Taken as started for a result, so the reply can be sent back below.
        val verification = await { shadowOf(screen).nextStartedActivityForResult }
        assertEquals(VerificationActivity::class.java.name, verification.intent.component!!.className)
        // The URL handed over must carry the middleware's sessions prefix for this user.
        assertTrue(verification.intent.getStringExtra("garsavex::session_url")!!.startsWith("https://magic.garsavex.me/sessions/u1-"))
        // The stand-in ends every session with an error, which the screen shows.
        val garsavex = Robolectric.buildActivity(VerificationActivity::class.java, verification.intent).setup().get()
        // The close control is taken as the second child of the first view under the content root.
        val close = (garsavex.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1)
        close.performClick()
        // Delivered as RESULT_OK with the intent the closed verification screen set as its result.
        shadowOf(screen).receiveResult(verification.intent, Activity.RESULT_OK, shadowOf(garsavex).resultIntent)
        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The dialog's message must be the unknown-error text.
        assertEquals(app.getString(R.string.error_drivers_license_validation_unknown_error),
                dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
