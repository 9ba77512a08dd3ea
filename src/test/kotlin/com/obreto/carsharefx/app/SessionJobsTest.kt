package com.obreto.carsharefx.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obreto.carsharefx.R
import com.obreto.carsharefx.authentication.repository.SessionRepository
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.job.LogoutJob
import com.obreto.carsharefx.job.UserFeedbackJob
import com.obreto.carsharefx.key.repository.SharedPrefsOtaKeysCredentialsRepository
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessActivity
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessScreenInterface
import com.obreto.carsharefx.presentation.core.MainActivity
import com.obreto.carsharefx.presentation.welcome.WelcomeFragment
import com.obreto.carsharefx.presentation.welcome.WelcomeScreenInterface
import com.obreto.carsharefx.provider.model.ProviderCode
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app's own session store. */
internal val App.sessions: SessionRepository get() = sessionRepository

internal val App.providers get() = providerRepository

/** Where the OTA Keys key service keeps the credentials of the session it opened. */
internal val App.otaCredentials get() = SharedPrefsOtaKeysCredentialsRepository(JsonSerializer(), this)

/** The tags of the main screen's tabs, in order. */
internal fun tabs(main: MainActivity): List<String> =
        main.findViewById<TabLayout>(R.id.tab_bar).let { bar -> (0 until bar.tabCount).map { bar.getTabAt(it)!!.tag as String } }

internal fun selectedTab(main: MainActivity): String =
        main.findViewById<TabLayout>(R.id.tab_bar).let { bar -> bar.getTabAt(bar.selectedTabPosition)!!.tag as String }

/**
 * The app-wide session jobs against the middleware stand-in: the provider code from the welcome
 * page, the logout and feedback workers as the app enqueues them, and an expired session.
 */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val http = OkHttpClient()

    @get:Rule val resetWorkManager = ResetWorkManager()
    @get:Rule val middleware = RefusingMiddleware()

    /**
     * As on a device that is online: the app runs in its default process, whose name is the package name (which
     * WorkManager checks before it runs work in this process), on a validated network (which NetworkType.CONNECTED
     * asks for). Robolectric leaves the process name unset and the network unvalidated.
     */
    @Before
    fun online() {
        app.applicationInfo.processName = app.packageName
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    @Test
    fun aValidProviderCodeIsStoredAndOpensTheTabs() {
        val main = start(Intent(app, MainActivity::class.java))
        assertEquals(listOf(MainActivity.TAB_WELCOME, MainActivity.TAB_INFO), tabs(main))
        val webView = welcomePage(main)

        // An empty code is no provider's, as an unknown one
        bridge<WelcomeScreenInterface>(webView).validateProviderCode("""{"providerCode":""}""")
        idleUntil { rendered(webView)?.getAsJsonObject("provider")?.get("invalid")?.asBoolean == true }
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(app.providers.loadActiveProviderCode())

        bridge<WelcomeScreenInterface>(webView).validateProviderCode("""{"providerCode":"CITY"}""")
        idleUntil { tabs(main) == listOf(MainActivity.TAB_WELCOME, MainActivity.TAB_SEARCH, MainActivity.TAB_LOGIN, MainActivity.TAB_INFO) }
        assertEquals(ProviderCode("CITY"), app.providers.loadActiveProviderCode())
        assertEquals(MainActivity.TAB_WELCOME, selectedTab(main))
    }

    @Test
    fun logoutSendsTheTokenToTheMiddlewareThroughTheLogoutWorker() {
        val token = logIn("anna@example.org", "carshare1")

        services().authenticationService.logout()

        awaitWork(LogoutJob.WORK_TAG)
        assertEquals(401, call(token, Request.Builder().url(Middleware.url + "user/profile")).first)
    }

    @Test
    fun feedbackFromTheCheckInSuccessScreenReachesTheMiddlewareThroughTheFeedbackWorker() {
        val token = logIn("anna@example.org", "carshare1")
        val id = returnedBooking(token)
        val screen = Robolectric.buildActivity(CheckInSuccessActivity::class.java,
                Intent(app, CheckInSuccessActivity::class.java).putExtra(CheckInSuccessActivity.ARG_BOOKING_ID, id)).setup()
        val webView = webViewIn(screen.get().window.decorView)
        pageFinished(webView)
        idleUntil { rendered(webView)?.has("start") == true }

        bridge<CheckInSuccessScreenInterface>(webView).run {
            setAppRating("""{"app":4}""")
            setVehicleRating("""{"vehicle":5}""")
            sendRating("""{"comment":"clean car"}""")
        }

        awaitWork(UserFeedbackJob.WORK_TAG)
    }

    /** A rating given while the booking is still loading stays on the page, and is sent on leaving the screen. */
    @Test
    fun aRatingGivenWhileTheBookingLoadsIsKeptAndSentOnLeaving() {
        val token = logIn("anna@example.org", "carshare1")
        val id = returnedBooking(token)
        middleware.hold(id)
        val screen = Robolectric.buildActivity(CheckInSuccessActivity::class.java,
                Intent(app, CheckInSuccessActivity::class.java).putExtra(CheckInSuccessActivity.ARG_BOOKING_ID, id)).setup()
        val webView = webViewIn(screen.get().window.decorView)
        pageFinished(webView)

        bridge<CheckInSuccessScreenInterface>(webView).setAppRating("""{"app":4}""")
        middleware.release(id)

        assertEquals(4, awaitModel(webView) { it.has("start") }["ratingForm"].asJsonObject["app"]?.asInt)
        screen.pause().stop().destroy()
        awaitWork(UserFeedbackJob.WORK_TAG)
    }

    @Test
    fun anExpiredSessionLogsOutAndLeadsToTheLoginTab() {
        val welcome = start(Intent(app, MainActivity::class.java))
        bridge<WelcomeScreenInterface>(welcomePage(welcome)).validateProviderCode("""{"providerCode":"CITY"}""")
        idleUntil { MainActivity.TAB_LOGIN in tabs(welcome) }
        val token = logIn("anna@example.org", "carshare1")
        app.setLoggedIn(true)
        call(token, Request.Builder().url(Middleware.url + "user/logout").post(json(JsonObject())))  // the middleware forgets the session
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
                .putExtra(MainActivity.ARG_PRESELECTED_TAB, MainActivity.TAB_PROFILE)).setup()  // the profile loads on resume
        val main = controller.get()

        val dialog = await { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertNull(app.sessions.load())
        assertEquals(listOf(MainActivity.TAB_WELCOME, MainActivity.TAB_SEARCH, MainActivity.TAB_LOGIN, MainActivity.TAB_INFO), tabs(main))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val next = await { shadowOf(main).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Delivered as Android delivers it under FLAG_ACTIVITY_CLEAR_TOP (Robolectric applies no launch modes): a
        // standard activity is recreated with the intent, a singleTop or singleTask one gets it in onNewIntent.
        val launchMode = app.packageManager.getActivityInfo(next.component!!, 0).launchMode
        val shown = if (launchMode == ActivityInfo.LAUNCH_MULTIPLE) start(next) else controller.newIntent(next).get()
        assertEquals(MainActivity.TAB_LOGIN, selectedTab(shown))
    }

    private fun start(intent: Intent) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun welcomePage(main: MainActivity) =
            webViewIn(main.supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>().single().requireView()).also { pageFinished(it) }

    /** Books v1 for anna from now on and takes it out and back over the middleware; returns the booking id. */
    private fun returnedBooking(token: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = System.currentTimeMillis() / 60_000 * 60_000
        val booking = JsonObject().apply {
            addProperty("stationId", "s1")
            addProperty("vehicleId", "v1")
            addProperty("start", format.format(Date(now)))
            addProperty("end", format.format(Date(now + 3_600_000)))
        }
        val created = call(token, Request.Builder().url(Middleware.url + "bookings").post(json(JsonObject().apply { add("booking", booking) })))
        val id = JsonParser.parseString(created.second).asJsonObject.getAsJsonObject("booking")["id"].asString
        listOf("checkout", "checkin").forEach { call(token, Request.Builder().url(Middleware.url + "bookings/$id/$it").post(json(JsonObject()))) }
        return id
    }

    private fun json(body: JsonObject) = RequestBody.create(MediaType.parse("application/json"), body.toString())

    private fun call(token: String, request: Request.Builder): Pair<Int, String> =
            http.newCall(request.header("X-User-Token", token).build()).execute().use { it.code() to it.body()!!.string() }

    /** Runs the main looper until the work the app enqueued under [tag] has succeeded. */
    private fun awaitWork(tag: String) = idleUntil {
        WorkManager.getInstance(app).getWorkInfosByTag(tag).get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
