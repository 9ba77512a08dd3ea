package com.obreto.carsharefx.presentation.profile_overview

import android.app.Application
import android.content.DialogInterface
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkManager
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.ActivityModule
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.authentication.model.LoginCredentials
import com.obreto.carsharefx.authentication.repository.SharedPrefsSessionRepository
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.job.LogoutJob
import com.obreto.carsharefx.presentation.booking.BookingActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The Profile tab against the middleware stand-in, with the bridge calls the page user-profile-index makes. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @get:Rule val resetWorkManager = ResetWorkManager()

    @Test
    fun profileShownThenAPoolAddedAVoucherRedeemedAndLoggedOut() {
        logIn("anna@example.org", "carshare1")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ProfileOverviewFragment.newInstance()).commitNow()
        val webView = webViewIn(activity.supportFragmentManager.fragments.single().requireView())
        pageFinished(webView)

        var model = awaitModel(webView) { it.has("user") && it.has("voucher") }
        assertEquals("Anna", model["user"].asJsonObject["firstName"].asString)
        assertTrue(model["configuration"].asJsonObject["vehiclePoolsEnabled"].asBoolean)
        val page = bridge<ProfileOverviewScreenInterface>(webView)

        page.addVehiclePool("""{"vehiclePoolCode":"TEAM42"}""")
        model = awaitModel(webView) { it["vehiclePool"].asJsonObject["addVehiclePoolSuccess"]?.asBoolean == true }
        assertEquals("[\"TEAM42\"]", model["user"].asJsonObject["vehiclePools"].toString())

        page.redeemVoucher("""{"voucherCode":"WELCOME10"}""")
        model = awaitModel(webView) { it["voucher"].asJsonObject["successfulSubmissionsCount"]?.asInt == 1 }
        assertEquals(10.0, model["voucher"].asJsonObject["balance"].asJsonObject["amount"].asDouble, 0.0)
        assertTrue(model["voucher"].asJsonObject["formattedBalance"].asString.contains("10"))

        page.logout()
        idleUntil { SharedPrefsSessionRepository(JsonSerializer(), app).load() == null }
        assertFalse((app as App).isLoggedIn)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(LogoutJob.WORK_TAG).get().size)
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}

/** A BookingActivity that is never started, with its members from the app's graph: a handle on the app's services. */
internal fun services(): BookingActivity =
        BookingActivity().also { App.getAppComponent(RuntimeEnvironment.getApplication()).newActivitySubcomponent(ActivityModule(it)).inject(it) }

/** Logs in through the app's AuthenticationService, which stores the session the other calls send, and returns the user's token. */
internal fun logIn(email: String, password: String): String =
        services().authenticationService.login(LoginCredentials(email, password)).toBlocking().first().value.first.user.token

/** Runs the main looper until the last view model the page got meets [condition], and returns it. */
internal fun awaitModel(webView: WebView, condition: (JsonObject) -> Boolean): JsonObject {
    idleUntil { rendered(webView)?.let(condition) == true }
    return rendered(webView)!!
}

/** What the middleware answers at [path] for the user of [token], read past the app; with a [body], posted. */
internal fun fromMiddleware(token: String, path: String, body: String? = null): JsonObject {
    val request = Request.Builder().url(Middleware.url + path).header("X-User-Token", token)
    body?.let { request.post(RequestBody.create(MediaType.parse("application/json"), it)) }
    return OkHttpClient().newCall(request.build()).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
}

/** Confirms the dialog the screen shows (a framework or an AppCompat one), as soon as it shows. */
internal fun confirmDialog() {
    idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
    val dialog = ShadowDialog.getLatestDialog()
    ((dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick()
}
