/*
 * Drives every bundled WebView screen through one parameterized test: screens() builds name and
 * Screen pairs, and each Screen pairs a bridge interface with a view model (an object or raw
 * JSON), the text the page must show, an optional form-filling script and the bridge calls it
 * expects. For each pair the test loads the screen's index.html in an HtmlUnit WebClient and
 * installs a RecordingBridge as the global App. It then calls the page's renderData with the
 * serialized model and checks the visible text and form values. After that it runs the input
 * script once and clicks each control in order. The RecordingBridge's received list is the only
 * state shared between the clicks and the assertions, and it is cleared before every click; JSON
 * payloads on both sides are compared after withoutNulls removes null members.
 */
package com.obreto.carsharefx.presentation

import android.app.Application
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obreto.carsharefx.booking.model.BookingPrice
import com.obreto.carsharefx.booking.model.Price
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.countries.model.Country
import com.obreto.carsharefx.payment.model.BankingAccount
import com.obreto.carsharefx.payment.model.CreditCard
import com.obreto.carsharefx.payment.model.PaymentMethod
import com.obreto.carsharefx.payment.model.PaymentMethodType
import com.obreto.carsharefx.presentation.booking.BookingScreenInterface
import com.obreto.carsharefx.presentation.booking_confirmation.BookingConfirmationScreenInterface
import com.obreto.carsharefx.presentation.booking_offer.BookingOfferScreenInterface
import com.obreto.carsharefx.presentation.booking_offers.BookingOffersScreenInterface
import com.obreto.carsharefx.presentation.booking_overview.BookingOverviewScreenInterface
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessScreenInterface
import com.obreto.carsharefx.presentation.booking_success.BookingSuccessViewModel
import com.obreto.carsharefx.presentation.cancel_success.CancelSuccessScreenInterface
import com.obreto.carsharefx.presentation.cancel_success.CancelSuccessViewModel
import com.obreto.carsharefx.presentation.checkin_success.CheckInRating
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessScreenInterface
import com.obreto.carsharefx.presentation.checkin_success.CheckInSuccessViewModel
import com.obreto.carsharefx.presentation.core.EmptyViewModel
import com.obreto.carsharefx.presentation.core.WebInterface
import com.obreto.carsharefx.presentation.drivers_license_verification_success.DriversLicenseVerificationSuccessScreenInterface
import com.obreto.carsharefx.presentation.in_app_sign_up.DriversLicense
import com.obreto.carsharefx.presentation.in_app_sign_up.DriversLicenseScreenInterface
import com.obreto.carsharefx.presentation.in_app_sign_up.DriversLicenseViewModel
import com.obreto.carsharefx.presentation.in_app_sign_up.PaymentMethodConfirmationScreenInterface
import com.obreto.carsharefx.presentation.in_app_sign_up.PaymentMethodScreenInterface
import com.obreto.carsharefx.presentation.in_app_sign_up.PaymentMethodViewModel
import com.obreto.carsharefx.presentation.in_app_sign_up.PersonalDataViewModel
import com.obreto.carsharefx.presentation.in_app_sign_up.SetupAndConsent
import com.obreto.carsharefx.presentation.in_app_sign_up.SetupAndConsentViewModel
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessScreenInterface
import com.obreto.carsharefx.presentation.in_app_sign_up_success.InAppSignUpSuccessViewModel
import com.obreto.carsharefx.presentation.info.InfoScreenInterface
import com.obreto.carsharefx.presentation.info.InfoViewState
import com.obreto.carsharefx.presentation.info.ListItem
import com.obreto.carsharefx.presentation.info.ListItems
import com.obreto.carsharefx.presentation.info.StaticContentViewModel
import com.obreto.carsharefx.presentation.login.LoginScreenInterface
import com.obreto.carsharefx.presentation.login.LoginViewState
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressScreenInterface
import com.obreto.carsharefx.presentation.profile_add_billing_address.AddBillingAddressViewState
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodScreenInterface
import com.obreto.carsharefx.presentation.profile_add_payment_method.AddPaymentMethodViewModel
import com.obreto.carsharefx.presentation.profile_billing_addresses.BillingAddressesScreenInterface
import com.obreto.carsharefx.presentation.profile_billing_addresses.BillingAddressesViewState
import com.obreto.carsharefx.presentation.profile_edit.ProfileEditScreenInterface
import com.obreto.carsharefx.presentation.profile_edit.ProfileEditViewState
import com.obreto.carsharefx.presentation.profile_overview.Configuration
import com.obreto.carsharefx.presentation.profile_overview.ProfileOverviewScreenInterface
import com.obreto.carsharefx.presentation.profile_overview.ProfileOverviewViewModel
import com.obreto.carsharefx.presentation.profile_overview.VehiclePoolInfo
import com.obreto.carsharefx.presentation.profile_overview.VoucherUserInfo
import com.obreto.carsharefx.presentation.profile_payment_methods.PaymentMethodsScreenInterface
import com.obreto.carsharefx.presentation.profile_payment_methods.PaymentMethodsViewState
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsScreenInterface
import com.obreto.carsharefx.presentation.terms_and_conditions.TermsAndConditionsViewModel
import com.obreto.carsharefx.presentation.welcome.Provider
import com.obreto.carsharefx.presentation.welcome.WelcomeScreenConfiguration
import com.obreto.carsharefx.presentation.welcome.WelcomeScreenInterface
import com.obreto.carsharefx.presentation.welcome.WelcomeViewModel
import com.obreto.carsharefx.user.model.Address
import com.obreto.carsharefx.user.model.BillingAddress
import com.obreto.carsharefx.user.model.User
import java.io.File
import java.util.Date
import org.htmlunit.BrowserVersion
import org.htmlunit.WebClient
import org.htmlunit.corejs.javascript.BaseFunction
import org.htmlunit.corejs.javascript.Context
import org.htmlunit.corejs.javascript.Scriptable
import org.htmlunit.corejs.javascript.ScriptableObject
import org.htmlunit.corejs.javascript.Undefined
import org.htmlunit.html.HtmlElement
import org.htmlunit.html.HtmlPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.Config
import com.obreto.carsharefx.presentation.profile_drivers_license.DriversLicenseScreenInterface as ProfileDriversLicenseScreenInterface
import com.obreto.carsharefx.presentation.profile_drivers_license.DriversLicenseViewModel as ProfileDriversLicenseViewModel
import com.obreto.carsharefx.user.model.DriversLicense as UserDriversLicense

/**
 * Loads each WebView screen under src/main/assets/screens in a headless browser, with a recording
 * object in place of the bridge the app registers as App (it implements the screen's interface, so
 * a call the app does not offer fails), renders a view model as the app's screen serializer writes
 * it, and clicks the screen's controls. It runs in Robolectric's sandbox: the browser's script engine
 * looks for android.os.Build, which outside the sandbox can't be loaded, and then not by later tests either.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenPagesTest(private val name: String, private val screen: Screen) {

    /**
     * Each entry of shows is a plain substring that must occur in the rendered text or form
     * values. The calls are checked in list order after input has run, so a later Call sees
     * whatever an earlier click changed on the page.
     */
    class Screen(
        val bridge: Class<*>,
        /** A view model object, serialized as the app does, or its JSON where its class is not in the build yet. */
        val viewModel: Any,
        val shows: List<String>,
        /** JavaScript that fills in the form before the controls are clicked. */
        val input: String,
        val calls: List<Call>
    )

    /** Clicking [control] (a CSS selector) calls [method] of App with [json], or with nothing. */
    class Call(val control: String, val method: String, val json: String? = null)

    /**
     * Stands in for the object the app registers as App: it offers the methods of the screen's
     * interface, each taking strings as the bridge does, and records the calls.
     */
    class RecordingBridge(bridge: Class<*>) : ScriptableObject() {
        /**
         * Each entry holds the method name and its first argument as a string, or null when the
         * method was called with no arguments. The test clears the list before every click and
         * expects exactly one entry afterwards.
         */
        val received = mutableListOf<Pair<String, String?>>()
        /**
         * Built from Class.methods, so public methods inherited from superinterfaces such as
         * WebInterface are offered too. associateBy keeps one method per name, and that method's
         * parameter count is what every call under that name is checked against.
         */
        private val methods = bridge.methods.associateBy { it.name }

        /**
         * Only the class name the script engine reports for this object; the page reaches it
         * through the App property put on the window.
         */
        override fun getClassName() = "App"

        /**
         * Handles property lookup from script. A name that is a method of the bridge interface
         * yields a new function on each lookup. Any other name is passed to ScriptableObject,
         * where nothing has been put, so it resolves as not found.
         */
        override fun get(name: String, start: Scriptable): Any {
            val method = methods[name] ?: return super.get(name, start)
            return object : BaseFunction() {
                // Runs when the page calls App.<name>(...). The call fails by assertion unless the
                // argument count equals the Java method's parameter count and every argument is a
                // CharSequence, so a string the engine passes as something other than
                // java.lang.String still counts. For example, a one-parameter method called with
                // no arguments fails the count check.
                override fun call(cx: Context, scope: Scriptable, thisObj: Scriptable, args: Array<Any?>): Any {
                    assertEquals("arguments of $name", method.parameterCount, args.size)
                    assertTrue("$name takes strings", args.all { it is CharSequence })
                    // Only the first argument is kept. toString turns whatever CharSequence the
                    // engine passed into the Java String that withoutNulls later parses.
                    received += name to args.firstOrNull()?.toString()
                    // The page gets undefined back from every bridge call, so no page logic can
                    // depend on a return value here.
                    return Undefined.instance
                }
            }
        }
    }

    /** SetupAndConsentFragment and PersonalDataFragment register an object with this one method. */
    interface SignUpStepInterface : WebInterface {
        /**
         * With one parameter, the page has to pass exactly one string, which the two sign-up Calls
         * compare as JSON.
         */
        fun continueSignUp(data: String)
    }

    /**
     * Runs once per entry of screens(). Every assertion message includes the screen name, so a
     * failure names the screen.
     */
    @Test
    fun rendersTheViewModelAndCallsTheBridge() {
        // use closes the client after each screen, even when an assertion throws. Script errors
        // are then set to throw, so an error in the page's script, or a call to a name App does
        // not offer, fails the test instead of only being logged.
        WebClient(BrowserVersion.CHROME).use { client ->
            client.options.isThrowExceptionOnScriptError = true
            // The path is relative to the working directory, so the test must run from the module
            // root. The parameter name is the folder name: for example, welcome loads
            // src/main/assets/screens/welcome/index.html.
            val page: HtmlPage = client.getPage(File("src/main/assets/screens/$name/index.html").toURI().toURL())
            // A new bridge per screen, typed by that screen's interface, so a page can only call
            // methods its own interface declares.
            val app = RecordingBridge(screen.bridge)
            val window = page.enclosingWindow.getScriptableObject<Scriptable>()
            // Ties the bridge into the window's scope chain before it is exposed, so script
            // lookups through it resolve against that window.
            app.parentScope = window
            // App is put on the window after getPage has returned, so it is in place before
            // renderData and the clicks run.
            ScriptableObject.putProperty(window, "App", app)

            // A String view model is used as JSON as it stands. Any other object goes through the
            // app's JsonSerializer, and its bytes are decoded as UTF-8 so characters such as the €
            // in formatted prices come through. The JSON is spliced into the script as an object
            // literal, not as a quoted string.
            val viewModel = screen.viewModel as? String ?: String(JsonSerializer().serialize(screen.viewModel), Charsets.UTF_8)
            // Passes the language code en with the model, so the texts listed in shows are the
            // English ones.
            page.executeJavaScript("renderData($viewModel, \"en\")")
            // FORM_VALUES output is appended to the page text, and each shows entry is only tested
            // for presence in this combined string, so its position on the page is not checked.
            val shown = page.asNormalizedText() + page.executeJavaScript(FORM_VALUES).javaScriptResult
            screen.shows.forEach { assertTrue("$name shows $it", shown.contains(it)) }

            // The input script runs once before any click, so every Call sees the same filled
            // form. For example, login's script sets the password to secret, which the login Call
            // then expects in its JSON. These scripts rely on a $ function defined by the page
            // itself.
            page.executeJavaScript(screen.input)
            screen.calls.forEach { call ->
                app.received.clear()
                // querySelector returns the first match of the selector as written. For example,
                // #stations button picks the first button inside #stations, and booking-offers has
                // just one offer there.
                val control = page.querySelector<HtmlElement>(call.control)
                assertNotNull("$name has ${call.control}", control)
                control.click<HtmlPage>()
                // Exactly one call of the expected method must be recorded. No call, or an extra
                // call from the same click, fails here before the argument is compared.
                assertEquals("$name ${call.control}", listOf(call.method), app.received.map { it.first })
                // Both sides go through withoutNulls and are compared as JsonElement trees, so key
                // order and whitespace do not matter. When call.json is null, the page must pass
                // no argument, because null is then the expected value. single() cannot throw
                // here, since the line above has already required exactly one entry.
                assertEquals("$name ${call.method}", call.json?.let(::withoutNulls), app.received.single().second?.let(::withoutNulls))
            }
        }
    }

    /**
     * Holds the parameter list together with the JSON fragments and model objects it is built
     * from.
     */
    companion object {
        // Gson leaves nulls out; the pages may send them: neither changes what the app reads.
        private fun withoutNulls(json: String): JsonElement = withoutNulls(JsonParser.parseString(json))

        /**
         * Rebuilds the tree instead of editing it. Objects lose null-valued members at every
         * depth, so {"a":null,"b":{"c":null}} becomes {"b":{}}. Primitives and JsonNull itself
         * pass through unchanged.
         */
        private fun withoutNulls(element: JsonElement): JsonElement = when {
            element.isJsonObject -> JsonObject().also { copy ->
                element.asJsonObject.entrySet().filterNot { it.value.isJsonNull }.forEach { copy.add(it.key, withoutNulls(it.value)) }
            }
            // Arrays keep their length, and each element is cleaned recursively. A null element is
            // not a member, so [null] stays [null].
            element.isJsonArray -> JsonArray().also { copy -> element.asJsonArray.forEach { copy.add(withoutNulls(it)) } }
            else -> element
        }

        // What the form fields hold, which the page text leaves out.
        private const val FORM_VALUES = "Array.prototype.map.call(document.querySelectorAll('input, textarea, select'), function (e) {" +
            " return e.tagName == 'SELECT' ? (e.selectedIndex < 0 ? '' : e.options[e.selectedIndex].text) : e.value; }).join(' ')"

        /**
         * The start and end members, without braces, so other literals can add their own fields
         * around them, as OFFER and the booking queries do.
         */
        private const val TIME = "\"start\":\"2030-05-01 10:00:00\",\"end\":\"2030-05-01 11:00:00\""
        /**
         * Uses the same amounts and texts as bookingPrice below. Screens are checked for the
         * formatted total, €15.00.
         */
        private const val PRICE = """{"timePeriod":{"amount":12.5,"currencyCode":"EUR","formattedPrice":"€12.50"},"total":{"amount":15.0,"currencyCode":"EUR","formattedPrice":"€15.00"}}"""
        /**
         * The fuel card pin feeds the booking screen's "Fuel card PIN: 4711" check, and the name
         * Compact 1 is checked on several screens.
         */
        private const val VEHICLE = """{"id":"v1","stationId":"s1","name":"Compact 1","model":"Compact","licensePlate":"S-123AB","refuelRules":"Refuel below a quarter.","fuelCard":{"pin":"4711"},"fuel":{"gauge":"3/4","type":"Petrol","isElectric":false}}"""
        /**
         * A complete station object. booking-offers calls dropLast(1) to remove its closing brace
         * and then appends a bookingOffers member inside the station, giving
         * {...,"distanceInMeters":350,"bookingOffers":[...]}. On booking-offer, the
         * distanceInMeters value of 350 is checked as "350 m".
         */
        private const val STATION = """{"id":"s1","name":"Main Station","address":{"street":"Station Road 1","zip":"1010","city":"Sample City"},"geolocation":{"latitude":48.2,"longitude":16.37},"distanceInMeters":350}"""
        /**
         * Appears both inside the booking-offers model and as the JSON expected from
         * selectBookingOffer, so the page must send back the offer object it was given, nulls
         * aside.
         */
        private const val OFFER = """{$TIME,"isAlternative":false,"price":$PRICE,"vehicle":$VEHICLE,"tariffId":"t1"}"""
        /**
         * Used in the same two roles for booking-overview: in upcomingBookings, and as the payload
         * expected from selectBooking.
         */
        private const val OVERVIEW_BOOKING = """{"id":"bk1","time":"01.05.2030 10:00","state":"RESERVATION","vehicle":$VEHICLE,"price":$PRICE}"""
        /**
         * The address JSON that the address forms are expected to send. FILL_ADDRESS types only
         * street, zipCode and city, so country and countryCode have to come from what the screen's
         * model provides.
         */
        private const val ADDRESS = """{"street":"Main Street 2","zipCode":"1010","city":"Sample City","country":"Austria","countryCode":"AT"}"""
        /**
         * Fills only the three typed address fields. Shared by the personal data and add billing
         * address screens, whose expected JSON embeds ADDRESS.
         */
        private const val FILL_ADDRESS = "$('street').value = 'Main Street 2'; $('zipCode').value = '1010'; $('city').value = 'Sample City';"
        /**
         * Uses the same IBAN as BANKING_ACCOUNT, so the addBankingAccount payload can match once
         * the form is filled. accountHolder is not typed here; the expected Ann Lee comes from the
         * view model's BankingAccount.
         */
        private const val FILL_IBAN = "$('iban').value = 'AT611904300234573201'; $('sepaMandateGranted').checked = true;"
        /**
         * Wrapped in a bankingAccount member, as addBankingAccount expects. booking-confirmation
         * cuts it back to the inner object: substringAfter(":") removes everything up to the first
         * colon, and dropLast(1) removes the outer closing brace, leaving
         * {"accountHolder":...,"sepaMandateGranted":true}.
         */
        private const val BANKING_ACCOUNT = """{"bankingAccount":{"accountHolder":"Ann Lee","iban":"AT611904300234573201","sepaMandateGranted":true}}"""

        /**
         * Carries the same amounts and texts as PRICE, for view models that are built as objects
         * rather than given as JSON.
         */
        private val bookingPrice = BookingPrice(Price(12.5, "EUR", "€12.50"), Price(15.0, "EUR", "€15.00"))
        /**
         * Country names keyed by code, for the screens that offer a country choice. Austria is the
         * name those screens are checked to show.
         */
        private val austria = mapOf("AT" to Country("Austria", true), "DE" to Country("Germany"))
        /**
         * Holds the same values as ADDRESS, so a screen that sends this user's address back can
         * match that JSON.
         */
        private val annsAddress = Address("Main Street 2", "1010", "Sample City", "Austria", "AT")

        /**
         * Wraps one case as the Array<Any> that the runner passes to the constructor, name first
         * and Screen second. Because calls is a vararg, input has to be passed by name after the
         * calls.
         */
        private fun screen(name: String, bridge: Class<*>, viewModel: Any, shows: List<String>, vararg calls: Call, input: String = "") =
            arrayOf(name, Screen(bridge, viewModel, shows, input, calls.toList()))

        /**
         * JvmStatic makes this a static method the runner can find. name = "{0}" labels each run
         * with its screen name, and each name must match a folder under the screens assets.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun screens(): List<Array<Any>> = listOf(
            screen("welcome", WelcomeScreenInterface::class.java,
                WelcomeViewModel(WelcomeScreenConfiguration("file:///android_asset/files/images/welcome_screen_image.jpg"), Provider(false, true, "ACME", "Acme Mobility")),
                listOf("Acme Mobility"),
                Call("#validateProviderCode", "validateProviderCode", """{"providerCode":"ACME2"}"""),
                Call("#background", "welcomeBackgroundClicked"),
                input = "$('providerCode').value = 'ACME2';"),
            screen("login", LoginScreenInterface::class.java,
                LoginViewState("ann@example.com", "", null, null),
                listOf("ann@example.com"),
                Call("#login", "login", """{"email":"ann@example.com","password":"secret"}"""),
                Call("#recoverPassword", "recoverPassword"),
                Call("#signUp", "signUp", "{}"),
                input = "$('password').value = 'secret';"),
            screen("info", InfoScreenInterface::class.java,
                InfoViewState("1.123 Build 452", ListItems(listOf(ListItem("how_it_works", "How it works", true)),
                    listOf(ListItem("terms_and_conditions", "Terms and conditions", true))), false),
                listOf("How it works", "Terms and conditions", "1.123 Build 452"),
                Call("#compliance button", "selectItem", """{"id":"terms_and_conditions"}""")),
            screen("static-content", WebInterface::class.java,
                StaticContentViewModel("<h1>Imprint</h1><p>Run by the operator.</p>"),
                listOf("Imprint", "Run by the operator.")),
            screen("terms-and-conditions", TermsAndConditionsScreenInterface::class.java,
                TermsAndConditionsViewModel("2.0", "<p>Drive with care.</p>"),
                listOf("Drive with care.", "2.0"),
                Call("#consentToTermsAndConditions", "consentToTermsAndConditions")),
            screen("booking-offers", BookingOffersScreenInterface::class.java,
                """{"configuration":{"maxDurationInMinutes":10080,"headerImage":"file:///android_asset/files/images/booking_offers_header.jpg"},
                   "query":{$TIME,"tariffId":"t1"},"stations":[${STATION.dropLast(1)},"bookingOffers":[$OFFER]}],
                   "tariffs":[{"id":"t1","label":"Standard"},{"id":"t2","label":"Night"}],"isLoading":false,
                   "currentDateTime":"2030-05-01 09:00:00","lastUpdate":"2030-05-01 09:00:00"}""",
                listOf("Main Station", "Compact 1", "€15.00", "Night"),
                Call("#stations button", "selectBookingOffer", OFFER),
                Call("#tariffs button:nth-child(2)", "selectTariff", """{"tariffId":"t2"}"""),
                Call("#selectDateTime", "selectDateTime"),
                Call("#refreshBookingOffers", "refreshBookingOffers")),
            screen("booking-offer", BookingOfferScreenInterface::class.java,
                """{"configuration":{"maxDurationInMinutes":10080},"bookingOffer":{"voucherInvalid":true},"query":{$TIME},
                   "price":$PRICE,"vehicle":$VEHICLE,"station":$STATION,"navigationAvailable":true,"currentDateTime":"2030-05-01 09:00:00"}""",
                listOf("Compact 1", "€15.00", "This voucher code is not valid.", "Main Station", "350 m"),
                Call("#redeemVoucher", "redeemVoucher", """{"voucherCode":"SPRING"}"""),
                Call("#selectDateTime", "selectDateTime"),
                Call("#navigateToStation", "navigateToStation"),
                Call("#bookVehicle", "bookVehicle"),
                input = "$('voucherCode').value = 'SPRING';"),
            screen("booking-confirmation", BookingConfirmationScreenInterface::class.java,
                """{"query":{$TIME},"price":$PRICE,"vehicle":$VEHICLE,
                   "billingAddresses":[{"id":"b1","firstName":"Ann","lastName":"Lee","address":$ADDRESS},{"id":"b2","firstName":"Bo","lastName":"Lee","company":"Lee Ltd","address":$ADDRESS}],
                   "paymentMethods":[{"id":"p1","type":"DIRECT_DEBIT","bankingAccount":${BANKING_ACCOUNT.substringAfter(":").dropLast(1)}}]}""",
                listOf("Compact 1", "Lee Ltd", "AT611904300234573201"),
                Call("#confirmBooking", "confirmBooking", """{"billingAddressId":"b2","paymentMethodId":"p1"}"""),
                input = "document.querySelectorAll('input[name=billingAddress]')[1].checked = true;"),
            screen("booking-success", BookingSuccessScreenInterface::class.java,
                BookingSuccessViewModel(Date(), Date(), bookingPrice, 15, true),
                listOf("€15.00", "15 min"),
                Call("#bookingOverview", "bookingOverview"),
                Call("#shareBooking", "shareBooking")),
            screen("booking-overview", BookingOverviewScreenInterface::class.java,
                """{"configuration":{"headerImage":"file:///android_asset/files/images/booking_overview_header.jpg"},"upcomingBookings":[$OVERVIEW_BOOKING],"pastBookings":[]}""",
                listOf("Compact 1", "RESERVATION", "01.05.2030 10:00"),
                Call("#upcomingBookings button", "selectBooking", OVERVIEW_BOOKING)),
            screen("booking", BookingScreenInterface::class.java,
                """{"currentDateTime":"2030-05-01 10:30:00","booking":{$TIME,"earliestStart":"2030-05-01 09:45:00","state":"CHECKOUT","price":$PRICE,"formattedCoveredDistanceInKm":"12.5"},
                   "vehicle":$VEHICLE,"station":$STATION,"navigationAvailable":true,"showReportDamagesButton":true,
                   "keyholderHint":{"enabled":false,"serviceHotline":{"number":"+43 1 234"}},"checkoutErrorMessage":"Payment not confirmed"}""",
                listOf("Compact 1", "CHECKOUT", "Fuel card PIN: 4711", "12.5 km", "+43 1 234", "Payment not confirmed", "Main Station"),
                Call("#checkOutVehicle", "checkOutVehicle"),
                Call("#unlockVehicle", "unlockVehicle"),
                Call("#lockVehicle", "lockVehicle"),
                Call("#checkInVehicle", "checkInVehicle"),
                Call("#selectDateTime", "selectDateTime"),
                Call("#reportDamages", "reportDamages"),
                Call("#cancelBooking", "cancelBooking"),
                Call("#navigateToStation", "navigateToStation")),
            screen("cancel-success", CancelSuccessScreenInterface::class.java,
                CancelSuccessViewModel,
                listOf("Your booking has been cancelled."),
                Call("#bookingOverview", "bookingOverview"),
                Call("#vehicleList", "vehicleList")),
            screen("check-in-success", CheckInSuccessScreenInterface::class.java,
                CheckInSuccessViewModel(Date(), Date(), bookingPrice, CheckInRating(app = 4)),
                listOf("€15.00"),
                Call("#app-5", "setAppRating", """{"app":5}"""),
                Call("#vehicle-3", "setVehicleRating", """{"vehicle":3}"""),
                Call("#sendRating", "sendRating", """{"comment":"Clean car"}"""),
                Call("#bookingOverview", "bookingOverview"),
                Call("#vehicleList", "vehicleList"),
                input = "$('comment').value = 'Clean car';"),
            screen("sign-up-setup-and-consent", SignUpStepInterface::class.java,
                SetupAndConsentViewModel("ann@example.com", "secret", "", false, false, SetupAndConsent.AdvertisingConsents(), emptyMap(),
                    SetupAndConsentViewModel.Configuration(true, "Acme Mobility")),
                listOf("Acme Mobility", "ann@example.com"),
                Call("#continueSignUp", "continueSignUp", """{"email":"ann@example.com","password":"secret","vehiclePoolCode":"POOL1",
                    "privacyPolicyConfirmed":true,"termsAndConditionsConfirmed":true,"advertisingConsents":{"permitDisclosure":false,"permitContacting":true}}"""),
                input = "$('vehiclePoolCode').value = 'POOL1'; $('termsAndConditionsConfirmed').checked = true; $('privacyPolicyConfirmed').checked = true; $('permitContacting').checked = true;"),
            screen("sign-up-personal-data", SignUpStepInterface::class.java,
                PersonalDataViewModel(User(email = "ann@example.com", firstName = "Ann"), austria, emptyMap()),
                listOf("Ann", "Austria"),
                Call("#continueSignUp", "continueSignUp", """{"user":{"email":"ann@example.com","firstName":"Ann","lastName":"Lee","address":$ADDRESS}}"""),
                input = "$('lastName').value = 'Lee'; $FILL_ADDRESS"),
            screen("sign-up-add-payment-method", PaymentMethodScreenInterface::class.java,
                PaymentMethodViewModel(BankingAccount("Ann Lee", "", false), null, emptyMap()),
                listOf("Ann Lee"),
                Call("#didSelectCreditCard", "didSelectCreditCard"),
                Call("#addCreditCard", "addCreditCard"),
                Call("#didSelectBankingAccount", "didSelectBankingAccount"),
                Call("#addBankingAccount", "addBankingAccount", BANKING_ACCOUNT),
                input = FILL_IBAN),
            screen("sign-up-payment-method-confirmation", PaymentMethodConfirmationScreenInterface::class.java,
                PaymentMethodViewModel(BankingAccount("Ann Lee", "AT611904300234573201", true), null, emptyMap()),
                listOf("AT611904300234573201"),
                Call("#confirmPaymentMethod", "confirmPaymentMethod"),
                Call("#changePaymentMethod", "changePaymentMethod")),
            screen("sign-up-drivers-license", DriversLicenseScreenInterface::class.java,
                DriversLicenseViewModel(DriversLicense("Sample City", "2015-03-01", "B123"), emptyMap()),
                listOf("B123", "2015-03-01"),
                Call("#saveDriversLicense", "saveDriversLicense", """{"driversLicense":{"issuer":"Sample City","issueDate":"2015-03-01","number":"B123"}}""")),
            screen("sign-up-success", InAppSignUpSuccessScreenInterface::class.java,
                InAppSignUpSuccessViewModel(true),
                listOf("You can verify your driver's licence in your profile."),
                Call("#openInbox", "openInbox"),
                Call("#navigateToLogin", "navigateToLogin")),
            screen("user-profile-index", ProfileOverviewScreenInterface::class.java,
                ProfileOverviewViewModel(Configuration(true), User(firstName = "Ann", lastName = "Lee", email = "ann@example.com", vehiclePools = listOf("POOL1")),
                    VehiclePoolInfo(), VoucherUserInfo(Price(20.0, "EUR"), "€20.00")),
                listOf("Ann Lee", "ann@example.com", "€20.00", "POOL1"),
                Call("#editUserProfile", "editUserProfile"),
                Call("#showPaymentMethods", "showPaymentMethods"),
                Call("#showBillingAddresses", "showBillingAddresses"),
                Call("#showDriversLicense", "showDriversLicense"),
                Call("#redeemVoucher", "redeemVoucher", """{"voucherCode":"SPRING"}"""),
                Call("#addVehiclePool", "addVehiclePool", """{"vehiclePoolCode":"POOL2"}"""),
                Call("#logout", "logout"),
                input = "$('voucherCode').value = 'SPRING'; $('vehiclePoolCode').value = 'POOL2';"),
            screen("user-profile-edit", ProfileEditScreenInterface::class.java,
                ProfileEditViewState(User(email = "ann@example.com", firstName = "Ann", lastName = "Lee", address = annsAddress), austria),
                listOf("ann@example.com", "Main Street 2", "Austria"),
                Call("#saveUserProfile", "saveUserProfile", """{"user":{"email":"ann@example.com","firstName":"Ann","lastName":"Lee","mobilePhoneNumber":"+43 660 1234","address":$ADDRESS}}"""),
                Call("#revealEmailHint", "revealEmailHint"),
                Call("#editPassword", "editPassword"),
                input = "$('mobilePhoneNumber').value = '+43 660 1234';"),
            screen("user-profile-billing-addresses", BillingAddressesScreenInterface::class.java,
                BillingAddressesViewState(listOf(BillingAddress("b1", "Ann", "Lee", null, annsAddress))),
                listOf("Ann Lee", "Main Street 2"),
                Call("#billingAddresses button", "deleteBillingAddress", """{"id":"b1"}"""),
                Call("#addBillingAddress", "addBillingAddress")),
            screen("user-profile-add-billing-address", AddBillingAddressScreenInterface::class.java,
                AddBillingAddressViewState(austria),
                listOf("Austria"),
                Call("#saveBillingAddress", "saveBillingAddress", """{"billingAddress":{"firstName":"Ann","lastName":"Lee","address":$ADDRESS}}"""),
                input = "$('firstName').value = 'Ann'; $('lastName').value = 'Lee'; $FILL_ADDRESS"),
            screen("user-profile-payment-methods", PaymentMethodsScreenInterface::class.java,
                PaymentMethodsViewState(listOf(PaymentMethod("p1", PaymentMethodType.CREDIT_CARD, CreditCard("Card", CreditCard.Expiration("12", "2030"), numberLastDigits = "4242")))),
                listOf("4242", "12/2030"),
                Call("#addPaymentMethod", "addPaymentMethod")),
            screen("user-profile-add-payment-method", AddPaymentMethodScreenInterface::class.java,
                AddPaymentMethodViewModel(BankingAccount("Ann Lee", "", null), emptyMap()),
                listOf("Ann Lee"),
                Call("#didSelectCreditCard", "didSelectCreditCard"),
                Call("#addCreditCard", "addCreditCard"),
                Call("#didSelectBankingAccount", "didSelectBankingAccount"),
                Call("#addBankingAccount", "addBankingAccount", BANKING_ACCOUNT),
                input = FILL_IBAN),
            screen("user-profile-drivers-license", ProfileDriversLicenseScreenInterface::class.java,
                ProfileDriversLicenseViewModel(User(driversLicense = UserDriversLicense("B123", Date(), "Sample City", "B"))),
                listOf("B123", "Sample City"),
                Call("#verifyDriversLicense", "verifyDriversLicense")),
            screen("drivers-license-verification-complete", DriversLicenseVerificationSuccessScreenInterface::class.java,
                EmptyViewModel(),
                listOf("Your driver's licence has been verified."),
                Call("#closeDriversLicenseVerification", "closeDriversLicenseVerification")),
        )
    }
}
