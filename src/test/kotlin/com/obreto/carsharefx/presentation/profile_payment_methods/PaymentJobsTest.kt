/*
 * Drives the payment-method list and add screens through the bridge calls their pages make,
 * against the middleware started once for the class. The first test checks that a SEPA account
 * replaces the current one. The second checks that a card entered in the Stripe form ends up
 * stored. Each test logs in, sets up PaymentMethodsActivity, waits for its page and model, and
 * calls addPaymentMethod. It then builds AddPaymentMethodActivity from the intent Robolectric
 * recorded, because Robolectric records started activities without launching them. The card test
 * also builds the card screen from the recorded for-result request, swaps its Stripe object, and
 * hands the card screen's result back to the add screen by hand.
 */
package com.obreto.carsharefx.presentation.profile_payment_methods

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import com.obreto.carsharefx.app.Middleware
import com.obreto.carsharefx.app.ResetWorkManager
import com.obreto.carsharefx.app.bridge
import com.obreto.carsharefx.app.idleUntil
import com.obreto.carsharefx.app.pageFinished
import com.obreto.carsharefx.app.webViewIn
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodActivity
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodScreenInterface
import com.obreto.carsharefx.presentation.stripe.AddStripeCreditCardActivity
import com.obreto.carsharefx.app.awaitModel
import com.obreto.carsharefx.app.confirmDialog
import com.obreto.carsharefx.app.fromMiddleware
import com.obreto.carsharefx.app.logIn
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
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
        // This account must already have two payment methods, as the wait on the list's model
        // below expects.
        logIn("anna@example.org", "carshare1")
        // setup() takes the activity through create, start and resume, so its WebView exists once
        // this returns.
        val list = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup()
        val listView = webViewIn(list.get().window.decorView)
        pageFinished(listView)
        // With two methods listed before the add, finding exactly one DIRECT_DEBIT entry at the
        // end shows that the old account was replaced rather than added to.
        awaitModel(listView) { it["paymentMethods"]?.asJsonArray?.size() == 2 }

        bridge<PaymentMethodsScreenInterface>(listView).addPaymentMethod()
        // The start happens some time after the bridge call, so this polls until it is recorded;
        // peek leaves the intent in place for the next line to consume.
        idleUntil { shadowOf(list.get()).peekNextStartedActivity() != null }
        val next = shadowOf(list.get()).nextStartedActivity
        assertEquals(AddPaymentMethodActivity::class.java.name, next.component!!.className)
        // The add screen is built from the very intent the list started, so any extras the list
        // put on it reach the add screen.
        val add = Robolectric.buildActivity(AddPaymentMethodActivity::class.java, next).setup()
        val addView = webViewIn(add.get().window.decorView)
        pageFinished(addView)
        // The holder's name comes preset from the profile.
        awaitModel(addView) { it["bankingAccount"]?.asJsonObject?.get("accountHolder")?.asString == "Anna Berger" }
        // The IBAN is sent with spaces, while the list is later searched for it without them, so
        // the stored form drops the spaces.
        bridge<AddPaymentMethodScreenInterface>(addView).addBankingAccount(
                """{"bankingAccount":{"accountHolder":"Anna Berger","iban":"DE89 3704 0044 0532 0130 00","sepaMandateGranted":true}}""")
        // The configuration allows one banking account only, which the user confirms to replace.
        confirmDialog()
        // The add screen finishing is the sign that saving, including the confirmed replacement,
        // is done.
        idleUntil { add.get().isFinishing }

        // Pausing and resuming the list gives it the resume on which it loads again; awaitModel
        // then waits until the new IBAN shows up in the model.
        list.pause().resume()
        // The model is read as plain JSON objects, so the checks below use the field names the
        // page receives.
        val methods = awaitModel(listView) { it["paymentMethods"].toString().contains("DE89370400440532013000") }["paymentMethods"].asJsonArray.map { it.asJsonObject }
        val banks = methods.filter { it["type"].asString == "DIRECT_DEBIT" }
        // Exactly one direct debit remains, and its IBAN is the new one.
        assertEquals(listOf("DE89370400440532013000"), banks.map { it["bankingAccount"].asJsonObject["iban"].asString })
    }

    /** Stripe creating the card's payment method: how a test, and only a test, gets past the billing stand-in's decline. */
    private class CreatingCards(context: Context) : Stripe(context, "pk_test", null) {
        /**
         * Answers at once with payment method "pm_card_ben" (VISA, 12/2030, last four 4242)
         * without any network call; the test's final check expects that id.
         */
        override fun createPaymentMethod(params: PaymentMethodCreateParams, callback: ApiResultCallback<PaymentMethod>) =
                callback.onSuccess(PaymentMethod("pm_card_ben", PaymentMethod.Card(CardBrand.VISA, 12, 2030, "4242"), null))
    }

    @Test
    fun aCreditCardAddedIsListed() {
        // The token is kept so that the stored methods can be read from the middleware directly at
        // the end, instead of from a screen.
        val token = logIn("ben@example.org", "carshare2")
        val list = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup()
        val listView = webViewIn(list.get().window.decorView)
        pageFinished(listView)
        // One method is listed before the add.
        awaitModel(listView) { it["paymentMethods"]?.asJsonArray?.size() == 1 }

        bridge<PaymentMethodsScreenInterface>(listView).addPaymentMethod()
        idleUntil { shadowOf(list.get()).peekNextStartedActivity() != null }
        val add = Robolectric.buildActivity(AddPaymentMethodActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup()
        val addView = webViewIn(add.get().window.decorView)
        pageFinished(addView)
        // The preset holder name appears only once the add page has its model, so the bridge call
        // waits for it.
        awaitModel(addView) { it["bankingAccount"]?.asJsonObject?.get("accountHolder")?.asString == "Ben Huber" }
        bridge<AddPaymentMethodScreenInterface>(addView).addCreditCard()
        // The card screen is started for a result through RxActivityResult, which hands its result back.
        idleUntil { shadowOf(add.get()).peekNextStartedActivityForResult() != null }
        // The recorded request is consumed once here; its intent both builds the card screen and
        // tells receiveResult which request the result answers.
        val request = shadowOf(add.get()).nextStartedActivityForResult
        val card = Robolectric.buildActivity(AddStripeCreditCardActivity::class.java, request.intent).setup().get()
        // The private field is replaced by reflection after setup and before the form is
        // submitted, so the card is created through CreatingCards.
        AddStripeCreditCardActivity::class.java.getDeclaredField("stripe").apply { isAccessible = true }.set(card, CreatingCards(card))
        // The form is the first child of the content view; children 0 to 3 are its text fields and
        // child 4 is the button that submits it, so this depends on the layout's order.
        val form = card.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // Card number, expiry month, expiry year and CVC fill the fields in child order.
        listOf("4242424242424242", "12", "2030", "123").forEachIndexed { i, value -> (form.getChildAt(i) as EditText).setText(value) }
        form.getChildAt(4).performClick()
        idleUntil { card.isFinishing }
        // Passes the card screen's own result code and intent back to the add screen, as the
        // system would when the card screen finishes.
        shadowOf(add.get()).receiveResult(request.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        idleUntil { add.get().isFinishing }

        // Reads the stored methods straight from the middleware with the login token, keeping only
        // CREDIT_CARD entries.
        val cards = fromMiddleware(token, "user/paymentMethods")["paymentMethods"].asJsonArray.map { it.asJsonObject }.filter { it["type"].asString == "CREDIT_CARD" }
        assertEquals(listOf("pm_card_ben"), cards.map { it["creditCard"].asJsonObject["paymentMethodId"].asString })
        // The middleware's setup intent for that payment method is kept with the card.
        assertEquals(listOf("seti_pm_card_ben"), cards.map { it["creditCard"].asJsonObject["setupIntentId"]?.asString })
    }

    companion object {
        @BeforeClass @JvmStatic fun startMiddleware() = Middleware.start()
        /**
         * Stops the middleware after the last test of the class.
         */
        @AfterClass @JvmStatic fun stopMiddleware() = Middleware.stop()
    }
}
