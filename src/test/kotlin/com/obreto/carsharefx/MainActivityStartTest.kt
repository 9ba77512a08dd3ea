/*
 * Starts the app as a launcher tap would, through LaunchApp's launch, which follows MainActivity's
 * CLEAR_TOP restarts, then loads the Welcome page and reads the tab labels. The middleware runs
 * once for the whole class, and ResetWorkManager clears WorkManager after each test so the next
 * test's App starts afresh.
 */
package com.obreto.carsharefx

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.obreto.carsharefx.LaunchApp.Companion.launch
import com.obreto.carsharefx.LaunchApp.Companion.loadWelcomePage
import com.obreto.carsharefx.LaunchApp.Companion.settle
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.presentation.core.MainActivity
import com.obreto.carsharefx.presentation.login.LoginFragment
import com.obreto.carsharefx.presentation.login.LoginScreenInterface
import com.obreto.carsharefx.provider.model.ProviderCode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start as LaunchApp makes it: App, then the launcher intent's MainActivity, with the tabs config.json and the session call for. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    private val app = RuntimeEnvironment.getApplication()

    /**
     * With a deep link the intent keeps the launcher component but becomes ACTION_VIEW with the
     * link as its data, as tapping the link would.
     */
    private fun launcherIntent(deepLink: String? = null): Intent =
        app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply {
            deepLink?.let { setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) }
        }

    private fun tabs(activity: AppCompatActivity): List<String> {
        val tabBar = activity.findViewById<TabLayout>(R.id.tab_bar)
        return (0 until tabBar.tabCount).map { tabBar.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun withoutAProviderCodeOnlyWelcomeAndInfoShow() {
        val activity = launch(launcherIntent())
        loadWelcomePage(activity)

        assertEquals(listOf("Welcome", "Info"), tabs(activity))
    }

    @Test
    fun aProviderLinkSetsTheCodeAndThenALoginShowsTheUsersTabs() {
        // launch follows the CLEAR_TOP restart that the link leads to, so the returned activity is
        // the one that ends up showing.
        val activity = launch(launcherIntent("https://carsharing-api.example/app/provider/CITY"))
        val welcome = loadWelcomePage(activity)

        assertEquals("City Carsharing", rendered(welcome)!!.getAsJsonObject("provider")["name"].asString)
        assertEquals(listOf("Welcome", "Search", "Log in", "Info"), tabs(activity))

        // Index 2 is "Log in" in the list just asserted.
        activity.findViewById<TabLayout>(R.id.tab_bar).getTabAt(2)!!.select()
        settle { activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().singleOrNull()?.view }
        val login = activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()
        // Gives the login page its page-finished signal first, as loadWelcomePage does for the
        // Welcome page, before the bridge is called as the page would call it.
        pageFinished(webViewIn(login.requireView()))
        bridge<LoginScreenInterface>(webViewIn(login.requireView())).login("""{"email":"anna@example.org","password":"carshare1"}""")
        // settle waits until the tab list has stayed the same for half a second, so the assertion
        // sees the tabs after login rather than a list still changing.
        settle { tabs(activity) }
        assertEquals(listOf("Welcome", "Search", "Bookings", "Profile", "Info"), tabs(activity))

        // A fresh launch without a link still shows the logged-in tabs, so the provider code and
        // the session outlive the activity.
        val restarted = launch(launcherIntent())
        assertEquals(listOf("Welcome", "Search", "Bookings", "Profile", "Info"), tabs(restarted))
    }

    @Test
    fun aProviderLinkArrivingWhileTheAppRunsOpensThatProvider() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).setup()
        controller.newIntent(launcherIntent("https://carsharing-api.example/app/provider/CITY"))

        // Without launch the restart is not followed, and nextStartedActivity takes the intent
        // MainActivity started. If there is none, the class-name check fails before the extra is
        // read.
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started?.component?.className)
        assertEquals(ProviderCode("CITY"), started.getSerializableExtra("arg::provider_id"))
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
