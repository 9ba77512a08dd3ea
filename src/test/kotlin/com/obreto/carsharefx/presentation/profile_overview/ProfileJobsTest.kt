/*
 * Hosts ProfileOverviewFragment in a plain AppCompatActivity and waits for its page model. It then
 * drives the page's bridge in order: add a vehicle pool, redeem a voucher, log out. Each step
 * waits for the model change it causes before checking it, so each relies on the steps before.
 * Logout is checked three ways: no session stored, App.isLoggedIn false, and exactly one work
 * entry tagged for LogoutJob.
 */
package com.obreto.carsharefx.presentation.profile_overview

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkManager
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.awaitModel
import com.obreto.carsharefx.app.logIn
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.authentication.repository.SharedPrefsSessionRepository
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.job.LogoutJob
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
import org.robolectric.RuntimeEnvironment

/** The Profile tab against the middleware stand-in, with the bridge calls the page user-profile-index makes. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @get:Rule val resetWorkManager = ResetWorkManager()

    @Test
    fun profileShownThenAPoolAddedAVoucherRedeemedAndLoggedOut() {
        // The fragment shows this logged-in user's profile, so the login comes before it is
        // created.
        logIn("anna@example.org", "carshare1")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // commitNow adds the fragment at once, so its view exists for the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ProfileOverviewFragment.newInstance()).commitNow()
        // single() fails unless the activity holds exactly one fragment.
        val webView = webViewIn(activity.supportFragmentManager.fragments.single().requireView())
        pageFinished(webView)

        // Both user and voucher must be there, since later steps read from each.
        var model = awaitModel(webView) { it.has("user") && it.has("voucher") }
        assertEquals("Anna", model["user"].asJsonObject["firstName"].asString)
        assertTrue(model["configuration"].asJsonObject["vehiclePoolsEnabled"].asBoolean)
        val page = bridge<ProfileOverviewScreenInterface>(webView)

        page.addVehiclePool("""{"vehiclePoolCode":"TEAM42"}""")
        // The wait ends only once the model reports the pool as added.
        model = awaitModel(webView) { it["vehiclePool"].asJsonObject["addVehiclePoolSuccess"]?.asBoolean == true }
        // The new pool is the user's only one.
        assertEquals("[\"TEAM42\"]", model["user"].asJsonObject["vehiclePools"].toString())

        page.redeemVoucher("""{"voucherCode":"WELCOME10"}""")
        // A count of one shows that this redemption was the only successful one.
        model = awaitModel(webView) { it["voucher"].asJsonObject["successfulSubmissionsCount"]?.asInt == 1 }
        // A delta of 0.0 makes the balance match exactly.
        assertEquals(10.0, model["voucher"].asJsonObject["balance"].asJsonObject["amount"].asDouble, 0.0)
        // Only the digits are checked, so the currency format does not matter.
        assertTrue(model["voucher"].asJsonObject["formattedBalance"].asString.contains("10"))

        page.logout()
        // A fresh repository reads the stored session, which is empty after logout.
        idleUntil { SharedPrefsSessionRepository(JsonSerializer(), app).load() == null }
        assertFalse((app as App).isLoggedIn)
        // Exactly one work entry under LogoutJob's tag, so the logout queued its job once.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(LogoutJob.WORK_TAG).get().size)
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
