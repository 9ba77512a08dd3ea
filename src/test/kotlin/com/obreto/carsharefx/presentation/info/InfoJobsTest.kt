/*
 * Opens MainActivity on the Info tab and reads the model the list page renders, checking its
 * entries and version. It then selects the imprint entry through the page's bridge and builds
 * StaticContentActivity from the Intent that MainActivity started. Finally it checks that screen's
 * title and that the HTML it renders equals the bundled imprint asset for English. The middleware
 * runs for the whole class.
 */
package com.obreto.carsharefx.presentation.info

import android.app.Application
import android.content.Intent
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.await
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.presentation.core.MainActivity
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

/** The Info tab's list from the config and a static page opened from it. */
@RunWith(RobolectricTestRunner::class)
class InfoJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @get:Rule val resetWorkManager = ResetWorkManager()

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }

    @Test
    fun theInfoListOpensTheStaticPageOfTheSelectedEntry() {
        // The tab is chosen through the start Intent's extra, so the Info fragment is the one
        // created.
        val main = Robolectric.buildActivity(MainActivity::class.java,
                Intent(app, MainActivity::class.java).putExtra(MainActivity.ARG_PRESELECTED_TAB, MainActivity.TAB_INFO)).setup().get()
        // single() fails the test unless exactly one InfoFragment is attached.
        val info = main.supportFragmentManager.fragments.filterIsInstance<InfoFragment>().single()
        val list = webViewIn(info.view!!)
        pageFinished(list)

        // The value await returns is the model, used without further null checks.
        val model = await { rendered(list) }
        // The promotional group is compared by label and the compliance group by id, each in its
        // given order.
        assertEquals(listOf("How it works"), model["listItems"].asJsonObject["promotional"].asJsonArray.map { it.asJsonObject["label"].asString })
        assertEquals(listOf("terms_and_conditions", "privacy_policy", "imprint"),
                model["listItems"].asJsonObject["compliance"].asJsonArray.map { it.asJsonObject["id"].asString })
        assertEquals("1.123 Build 452", model["version"].asString)

        // The payload names the entry by id, as in the compliance list above.
        bridge<InfoScreenInterface>(list).selectItem("""{"id":"imprint"}""")

        // The next activity is taken from MainActivity's shadow, so it is the one the selection
        // started.
        val next = await { shadowOf(main).nextStartedActivity }
        assertEquals(StaticContentActivity::class.java.name, next.component!!.className)
        // Built from the very Intent started, so its extras decide which page it shows.
        val page = Robolectric.buildActivity(StaticContentActivity::class.java, next).setup().get()
        val content = webViewIn(page.window.decorView)
        pageFinished(content)
        assertEquals("Imprint", page.title)
        // The asset is read as text and compared whole with the htmlContent field of the rendered
        // model.
        assertEquals(app.assets.open("files/static_content/en/imprint.html").reader().readText(),
                await { rendered(content) }["htmlContent"].asString)
    }
}
