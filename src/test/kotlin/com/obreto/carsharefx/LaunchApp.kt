package com.obreto.carsharefx

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.presentation.welcome.WelcomeFragment
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The start: Robolectric, as the app's host, creates the application class the manifest names
 * (App) and starts the launcher activity from the launch intent, against the middleware stand-in
 * (the base URL setting points at it). Once the Welcome page has loaded it prints what the screen
 * shows. With -Dcarsharefx.deeplink=<uri> the launch intent carries that link, as a tap on it would.
 * Run: mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 * (the class name keeps `mvn test` from running it).
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("carsharefx.deeplink")?.takeIf { it.isNotBlank() }?.let {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it))
            println("Deep link: $it")
        }

        val activity = launch(intent)
        val webView = loadWelcomePage(activity)

        println("Activity: ${activity.javaClass.name}")
        println("Toolbar title: ${activity.supportActionBar?.title}")
        val tabs = activity.findViewById<TabLayout>(R.id.tab_bar)
        println("Tabs: " + (0 until tabs.tabCount).joinToString(", ") { tabs.getTabAt(it)!!.text.toString() } +
            " (selected: ${tabs.getTabAt(tabs.selectedTabPosition)?.text})")
        println("Welcome screen rendered with: ${rendered(webView)}")
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() {
            Middleware.start()
            println("Middleware stand-in: ${Middleware.url}")
        }

        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()

        /**
         * Starts the activity the intent names and follows the activity starts that replace it (the
         * app restarts MainActivity with CLEAR_TOP, e.g. for a provider link), as the system would.
         */
        fun launch(intent: Intent): AppCompatActivity {
            var controller: ActivityController<out Activity> = start(intent)
            while (true) {
                idleUntil { true }
                val next = shadowOf(controller.get()).peekNextStartedActivity() ?: break
                if (next.component?.className != controller.get().javaClass.name || next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP == 0) break
                shadowOf(controller.get()).nextStartedActivity
                controller.pause().stop().destroy()
                controller = start(next)
            }
            return controller.get() as AppCompatActivity
        }

        @Suppress("UNCHECKED_CAST")
        private fun start(intent: Intent): ActivityController<out Activity> =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().visible()

        fun welcomePage(activity: AppCompatActivity): WebView {
            val welcome = activity.supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>().single()
            return webViewIn(welcome.requireView())
        }

        /**
         * Gives the Welcome page its page-finished signal, as the WebView would once the page has
         * loaded, again whenever the app rebuilds the page (new tabs), until its rendering settles.
         */
        fun loadWelcomePage(activity: AppCompatActivity): WebView {
            var webView: WebView? = null
            settle {
                val current = welcomePage(activity)
                if (current !== webView) { webView = current; pageFinished(current) }
                rendered(current)?.let { current to it }
            }
            return webView!!
        }

        /** Runs the main looper until [value] gives the same non-null answer for half a second. */
        fun <T> settle(value: () -> T?) {
            var last: T? = null
            var since = System.currentTimeMillis()
            idleUntil {
                val now = value()
                if (now == null || now != last) { last = now; since = System.currentTimeMillis() }
                now != null && System.currentTimeMillis() - since > 500
            }
        }
    }
}
