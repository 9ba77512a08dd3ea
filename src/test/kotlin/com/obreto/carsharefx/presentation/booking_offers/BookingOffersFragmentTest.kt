/*
 * Tests the booking offers list in the Search tab. A bare AppCompatActivity hosts SearchFragment,
 * whose child BookingOffersFragment holds the WebView the tests drive. Data comes from a
 * middleware started once for the class. The RefusingMiddleware rule lets a test fail the tariffs,
 * stations or bookingOffers calls with a chosen status and error name, or hold their answers and
 * release them in a chosen order. The tests read the rendered model, call the page's interface and
 * check the dialogs and activity starts that follow.
 */
package com.obreto.carsharefx.presentation.booking_offers

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.obreto.carsharefx.R
import com.obreto.carsharefx.app.App
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.RefusingMiddleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.awaitModel
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.confirmDialog
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.rendered
import com.obreto.carsharefx.app.sessions
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.booking_offer.model.BookingOfferQuery
import com.obreto.carsharefx.core.model.Geolocation
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferActivity
import com.obreto.carsharefx.presentation.map.MapFragment
import com.obreto.carsharefx.presentation.search.SearchFragment
import com.obreto.carsharefx.station.model.Station
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BookingOffersFragmentTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    /**
     * A rule instance per test, so refusals and holds set in one test stay in that test.
     */
    @get:Rule val refusing = RefusingMiddleware()

    /**
     * Set by openSearch, which every test calls before using these.
     */
    private lateinit var activity: AppCompatActivity
    private lateinit var search: SearchFragment

    /** The Search tab's list as the main screen holds it, with its page loaded. */
    private fun openSearch(): WebView {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because an AppCompatActivity without an AppCompat theme
        // fails on create.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        search = SearchFragment.newInstance()
        // commitNow attaches SearchFragment synchronously, so its child fragments can be awaited
        // right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, search).commitNow()
        idleUntil { search.childFragmentManager.fragments.isNotEmpty() }
        // single() requires exactly one BookingOffersFragment among the children.
        return webViewIn(search.childFragmentManager.fragments.filterIsInstance<BookingOffersFragment>().single().requireView()).also { pageFinished(it) }
    }

    @Test
    fun offersOfTheTimeWindowAreMergedPerStationAndATariffOrOfferCanBePicked() {
        val webView = openSearch()

        // Waits until loading has ended and at least one station has arrived.
        idleUntil { rendered(webView)?.let { !it["isLoading"].asBoolean && it["stations"].asJsonArray.size() > 0 } == true }
        val model = rendered(webView)!!
        // Maps each station id to its sorted vehicle ids, so the order of offers within a station
        // doesn't matter.
        val offersByStation = model["stations"].asJsonArray.associate { station ->
            station.asJsonObject["id"].asString to station.asJsonObject["bookingOffers"].asJsonArray.map { it.asJsonObject["vehicle"].asJsonObject["id"].asString }.sorted()
        }
        // v5 belongs to a vehicle pool the anonymous user is not in
        assertEquals(mapOf("s1" to listOf("v1", "v2"), "s2" to listOf("v3", "v4")), offersByStation)
        assertEquals("standard", model["query"].asJsonObject["tariffId"].asString)
        // The price is compared as JSON text, so any change in its fields counts as a different
        // price.
        val standardPrice = model["stations"].asJsonArray[0].asJsonObject["bookingOffers"].asJsonArray[0].asJsonObject["price"].toString()

        bridge<BookingOffersScreenInterface>(webView).selectTariff("""{"tariffId":"frequent"}""")
        // Picking a tariff reloads the offers, and the wait ends once the query names the new
        // tariff and loading is over.
        idleUntil { rendered(webView)!!.let { it["query"].asJsonObject["tariffId"].asString == "frequent" && !it["isLoading"].asBoolean } }
        val offer = rendered(webView)!!["stations"].asJsonArray[0].asJsonObject["bookingOffers"].asJsonArray[0].asJsonObject
        assertNotEquals(standardPrice, offer["price"].toString())

        bridge<BookingOffersScreenInterface>(webView).selectBookingOffer(offer.toString())
        // The start is read without waiting, so it has to be queued by the time the bridge call
        // returns.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BookingOfferActivity::class.java.name, started.component!!.className)
        // The offer reaches BookingOfferActivity as a serializable query that carries the chosen
        // vehicle and tariff.
        val query = started.getSerializableExtra(BookingOfferActivity.ARG_BOOKING_OFFER_QUERY) as BookingOfferQuery
        assertEquals(offer["vehicle"].asJsonObject["id"].asString, query.vehicleId)
        assertEquals("frequent", query.tariffId)
    }

    @Test
    fun showVehiclesOnTheMapListsThatStationFirstWithItsOffers() {
        (RuntimeEnvironment.getApplication() as App).sessions.setLoginHintShown(true)
        val webView = openSearch()
        awaitModel(webView) { !it["isLoading"].asBoolean && it["stations"].asJsonArray.size() > 0 }
        // Choosing the Map menu item swaps the child fragment for MapFragment.
        search.childFragmentManager.fragments.single().onOptionsItemSelected(RoboMenuItem().apply { title = "Map" })
        idleUntil { search.childFragmentManager.fragments.singleOrNull() is MapFragment }

        // Every stations and offers answer waits at the server and reaches the app while the main thread waits, the
        // stations answer first, as when the network is faster than the main thread.
        refusing.hold("stations")
        // Both answers are held, so neither reaches the app before the list's page has loaded.
        refusing.hold("bookingOffers")
        // Selecting a station from the map brings the list back with that station in focus.
        search.stationSelected(Station("s2", "Praterstern", null, Station.Address("", "", ""), Geolocation(0.0, 0.0)))
        idleUntil { search.childFragmentManager.fragments.singleOrNull() is BookingOffersFragment }
        val list = webViewIn(search.childFragmentManager.fragments.single().requireView())
        pageFinished(list)
        // The stations answer is released first, and after a pause the offers answer follows,
        // fixing the order in which the app receives them.
        refusing.release("stations")
        Thread.sleep(200)
        refusing.release("bookingOffers")
        Thread.sleep(200)

        // The selected station s2 heads the list with its own offers v3 and v4.
        val model = awaitModel(list) { !it["isLoading"].asBoolean && it["stations"].asJsonArray.size() > 0 }
        val first = model["stations"].asJsonArray.first().asJsonObject
        assertEquals("s2", first["id"].asString)
        assertEquals(listOf("v3", "v4"), first["bookingOffers"].asJsonArray.map { it.asJsonObject["vehicle"].asJsonObject["id"].asString }.sorted())
    }

    @Test
    fun aRefusedTariffsStationsOrOffersFetchReachesTheErrorDialog() {
        // The tariffs refusal is set before the screen opens, so the first load meets it.
        refusing.refuse("tariffs", 503, "ServiceUnavailableError")
        (RuntimeEnvironment.getApplication() as App).sessions.setLoginHintShown(true)
        val webView = openSearch()
        assertEquals(activity.getString(R.string.error_service_unavailable), errorShown())

        refusing.refuse("stations", 503, "ServiceUnavailableError")
        // A refresh fetches again, so each newly refused call can produce its own error dialog.
        bridge<BookingOffersScreenInterface>(webView).refreshBookingOffers()
        assertEquals(activity.getString(R.string.error_service_unavailable), errorShown())

        refusing.refuse("bookingOffers", 503, "ServiceUnavailableError")
        bridge<BookingOffersScreenInterface>(webView).refreshBookingOffers()
        assertEquals(activity.getString(R.string.error_service_unavailable), errorShown())
    }

    /** Waits for the error dialog, then dismisses it and returns its message. */
    private fun errorShown(): String {
        // Dismissing in the previous call leaves the old dialog not showing, so this waits for a
        // new one.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    @Test
    fun theOutdatedDialogsUpdateOpensTheStoreLink() {
        // An AppOutdatedError refusal of the stations call brings up the outdated dialog.
        refusing.refuse("stations", 400, "AppOutdatedError")
        (RuntimeEnvironment.getApplication() as App).sessions.setLoginHintShown(true)
        openSearch()

        // Pressing the dialog's update button starts a view intent for the app's store page.
        confirmDialog()

        // peek waits without taking the intent off the queue, and the next line then takes it.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=com.example.app", started.dataString)
    }

    /**
     * Every test in the class shares one middleware, started first and stopped last.
     */
    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
