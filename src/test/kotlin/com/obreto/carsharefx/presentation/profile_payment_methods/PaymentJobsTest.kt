package com.obreto.carsharefx.presentation.profile_payment_methods

import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodActivity
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodScreenInterface
import com.obreto.carsharefx.app.awaitModel
import com.obreto.carsharefx.app.confirmDialog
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

/** The payment-method screens against the middleware stand-in, with the bridge calls their pages make. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    @get:Rule val resetWorkManager = ResetWorkManager()

    @Test
    fun aSepaDirectDebitAddedIsListedInPlaceOfTheCurrentOne() {
        logIn("anna@example.org", "carshare1")
        val list = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup()
        val listView = webViewIn(list.get().window.decorView)
        pageFinished(listView)
        awaitModel(listView) { it["paymentMethods"]?.asJsonArray?.size() == 2 }

        bridge<PaymentMethodsScreenInterface>(listView).addPaymentMethod()
        idleUntil { shadowOf(list.get()).peekNextStartedActivity() != null }
        val next = shadowOf(list.get()).nextStartedActivity
        assertEquals(AddPaymentMethodActivity::class.java.name, next.component!!.className)
        val add = Robolectric.buildActivity(AddPaymentMethodActivity::class.java, next).setup()
        val addView = webViewIn(add.get().window.decorView)
        pageFinished(addView)
        // The holder's name comes preset from the profile.
        awaitModel(addView) { it["bankingAccount"]?.asJsonObject?.get("accountHolder")?.asString == "Anna Berger" }
        bridge<AddPaymentMethodScreenInterface>(addView).addBankingAccount(
                """{"bankingAccount":{"accountHolder":"Anna Berger","iban":"DE89 3704 0044 0532 0130 00","sepaMandateGranted":true}}""")
        // The configuration allows one banking account only, which the user confirms to replace.
        confirmDialog()
        idleUntil { add.get().isFinishing }

        list.pause().resume()
        val methods = awaitModel(listView) { it["paymentMethods"].toString().contains("DE89370400440532013000") }["paymentMethods"].asJsonArray.map { it.asJsonObject }
        val banks = methods.filter { it["type"].asString == "DIRECT_DEBIT" }
        assertEquals(listOf("DE89370400440532013000"), banks.map { it["bankingAccount"].asJsonObject["iban"].asString })
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
