/*
 * Logs in and opens the billing-address list, which starts with one address. Through the page
 * bridges it adds an address in AddBillingAddressActivity, built from the Intent the list started,
 * and sees two listed after the list resumes. It then deletes the new one, confirms, and waits for
 * one again. Last it checks at the middleware that only the address with id ba1 remains. The login
 * token is kept for that final read.
 */
package com.obreto.carsharefx.presentation.profile_billing_addresses

import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressActivity
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressScreenInterface
import com.obreto.carsharefx.app.awaitModel
import com.obreto.carsharefx.app.confirmDialog
import com.obreto.carsharefx.app.fromMiddleware
import com.obreto.carsharefx.app.logIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The billing-address screens against the middleware stand-in, with the bridge calls their pages make. */
@RunWith(RobolectricTestRunner::class)
class BillingAddressJobsTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    @Test
    fun anAddressAddedIsListedAndThenDeleted() {
        // The returned token is used at the end to ask the middleware directly.
        val token = logIn("anna@example.org", "carshare1")
        val list = Robolectric.buildActivity(BillingAddressesActivity::class.java).setup()
        val listView = webViewIn(list.get().window.decorView)
        pageFinished(listView)
        // The existing address must be listed before one is added, so the counts below start from
        // one.
        awaitModel(listView) { it["billingAddresses"]?.asJsonArray?.size() == 1 }

        bridge<BillingAddressesScreenInterface>(listView).addBillingAddress()
        // peek leaves the started Intent in place for the next line to take.
        idleUntil { shadowOf(list.get()).peekNextStartedActivity() != null }
        val next = shadowOf(list.get()).nextStartedActivity
        assertEquals(AddBillingAddressActivity::class.java.name, next.component!!.className)
        val add = Robolectric.buildActivity(AddBillingAddressActivity::class.java, next).setup()
        val addView = webViewIn(add.get().window.decorView)
        pageFinished(addView)
        awaitModel(addView) { it.has("countries") }
        // trimMargin removes the leading spaces and "|" from the second line. Only a line break,
        // which is valid JSON whitespace, is left between the two fields.
        bridge<AddBillingAddressScreenInterface>(addView).saveBillingAddress("""{"billingAddress":{"firstName":"Anna","lastName":"Berger",
            |"company":"Obreto GmbH","address":{"street":"Ring 1","zipCode":"1010","city":"Wien","country":"Österreich","countryCode":"AT"}}}""".trimMargin())
        // The add screen finishing is the sign that the save went through.
        idleUntil { add.get().isFinishing }

        // The test pauses and resumes the list to have it show the new address. The wait that
        // follows expects two entries.
        list.pause().resume()
        // The company name picks out the new address among the two, and its id is then used for
        // the delete.
        val added = awaitModel(listView) { it["billingAddresses"].asJsonArray.size() == 2 }["billingAddresses"].asJsonArray
                .map { it.asJsonObject }.single { it["company"]?.asString == "Obreto GmbH" }
        assertEquals("Ring 1", added["address"].asJsonObject["street"].asString)

        bridge<BillingAddressesScreenInterface>(listView).deleteBillingAddress("""{"id":"${added["id"].asString}"}""")
        // The delete goes on only after its confirmation dialog is answered.
        confirmDialog()
        awaitModel(listView) { it["billingAddresses"].asJsonArray.size() == 1 }
        // Each id is a JsonPrimitive that prints with quotes, so a list holding only ba1 prints as
        // ["ba1"].
        assertEquals("[\"ba1\"]", fromMiddleware(token, "user/billingAddresses")["billingAddresses"].asJsonArray.map { it.asJsonObject["id"] }.toString())
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
