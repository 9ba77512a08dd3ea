/*
 * Stand-in for the car-sharing middleware that the app's Retrofit clients call (the real service
 * can't be had here): a small working server on this machine, built on the JDK's
 * com.sun.net.httpserver and Gson. It answers the endpoints the app calls, under
 * http://<loopback>:<port>/<tenant>/, with the JSON conventions the app reads (property names as JSON
 * names, dates as yyyy-MM-dd HH:mm:ss, root keys such as {"booking":{...}}, errors as
 * {"error":{type, message, displayMessage, payload}} with the type names ErrorUtils maps).
 * State (users, tokens, bookings, ...) lives in memory, seeded from seed.json beside this file.
 *
 * Start from code: MiddlewareServer().start(port) returns the base URL, tenant segment included,
 * which is the value of the app's setting carsharefx.middleware.url. From the command line: see the
 * README (main prints the URL).
 */
package com.obreto.carsharefx.middleware

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.roundToLong

class MiddlewareServer @JvmOverloads constructor(seedFile: File = File("stubs/middleware/seed.json")) {

    class ApiError(val status: Int, val type: String, message: String, val payload: JsonObject? = null,
                   val displayMessage: String? = null) : Exception(message)

    private class UserRecord(val id: String, val password: String, var profile: JsonObject, var termsVersion: String?,
                             val pools: MutableList<String>, val billingAddresses: MutableList<JsonObject>,
                             val paymentMethods: MutableList<JsonObject>, var voucherBalance: Double = 0.0,
                             val redeemedVouchers: MutableSet<String> = mutableSetOf()) {
        val email get() = profile["email"].asString
    }

    private class VehicleRecord(val seed: JsonObject) {
        val json: JsonObject = seed["vehicle"].asJsonObject
        val id: String = json["id"].asString
        val stationId: String = json["stationId"].asString
        val keyIssuer = seed.str("keyIssuer")
        val pool = seed.str("vehiclePool")
    }

    private class BookingRecord(val id: String, val user: UserRecord, val vehicle: VehicleRecord, var start: Date, var end: Date,
                                val tariff: JsonObject, val voucher: JsonObject?, val paymentMethodId: String?,
                                val billingAddressId: String?) {
        var state = "RESERVATION"
        var usageStart: Date? = null
        var usageEnd: Date? = null
        var stripePaymentIntentId: String? = null
        var rating: JsonElement? = null
        val isActive get() = state == "RESERVATION" || state == "CHECKOUT"
    }

    private class Call(val params: List<String>, val query: Map<String, String>, val body: String, val token: String?,
                       val user: UserRecord?) {
        fun json(): JsonObject = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: RuntimeException) {
            throw ApiError(400, "RequiredParameterMissingError", "a JSON object is required as body")
        }
    }

    private class Route(val method: String, val path: Regex, val login: Boolean, val handle: (Call) -> JsonElement)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val seed: JsonObject = seedFile.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    private val tenant = seed["tenant"].asString
    private val currency = seed["currencyCode"].asString
    private val leadTime = seed["leadTimeInMinutes"].asInt
    private val maxDuration = seed["maxBookingDurationInMinutes"].asInt
    private val rules = seed["validationRules"].asJsonObject
    private val terms = seed["termsAndConditions"].asJsonObject
    private val termsVersion = terms["version"].asString
    private val poolsEnabled = seed["vehiclePools"].asJsonObject["enabled"].asBoolean
    private val poolCodes = seed["vehiclePools"].asJsonObject["codes"].asJsonArray.map { it.asString }
    private val stations = seed["stations"].asJsonArray.map { it.asJsonObject }
    private val tariffs = seed["tariffs"].asJsonArray.map { it.asJsonObject }
    private val vouchers = seed["vouchers"].asJsonArray.map { it.asJsonObject }
    private val vehicles = seed["vehicles"].asJsonArray.map { VehicleRecord(it.asJsonObject) }
    private val users = seed["users"].asJsonArray.map { it.asJsonObject }.map { u ->
        UserRecord(u["id"].asString, u["password"].asString, u["user"].asJsonObject.deepCopy(), u.str("termsAndConditionsVersion"),
                   mutableListOf(), u.list("billingAddresses"), u.list("paymentMethods"))
    }.toMutableList()
    private val tokens = mutableMapOf<String, UserRecord>()
    private val bookings = mutableListOf<BookingRecord>()
    private var nextId = 1000
    private var server: HttpServer? = null

    init {
        val now = Date(System.currentTimeMillis() / 900_000 * 900_000)
        seed["bookings"].asJsonArray.map { it.asJsonObject }.forEach { b ->
            val start = minutes(now, b["startInMinutes"].asInt)
            bookings += BookingRecord(newId("b"), users.first { it.id == b["userId"].asString },
                                      vehicle(b["vehicleId"].asString), start, minutes(start, b["durationInMinutes"].asInt),
                                      tariff(b.str("tariffId")), null, null, null)
        }
    }

    private val routes = listOf(
        Route("POST", Regex("user/login"), false, ::login),
        Route("POST", Regex("user/logout"), false) { call -> tokens.remove(call.token); JsonObject() },
        Route("POST", Regex("user/resetPassword"), false, ::resetPassword),
        Route("GET", Regex("user/profile"), true) { call -> profile(call.user!!) },
        Route("PATCH", Regex("user/profile"), true, ::updateProfile),
        Route("PATCH", Regex("user/vehiclePool"), true, ::addVehiclePool),
        Route("GET", Regex("user/billingAddresses"), true) { call -> obj("billingAddresses", array(call.user!!.billingAddresses)) },
        Route("POST", Regex("user/billingAddresses"), true, ::createBillingAddress),
        Route("DELETE", Regex("user/billingAddresses/([^/]+)"), true, ::deleteBillingAddress),
        Route("GET", Regex("user/paymentMethods"), true) { call -> obj("paymentMethods", array(call.user!!.paymentMethods)) },
        Route("POST", Regex("user/paymentMethods"), true, ::createPaymentMethod),
        Route("GET", Regex("user/voucherBalance"), true) { call -> obj("voucherBalance", price(call.user!!.voucherBalance)) },
        Route("POST", Regex("user/redeemVoucher"), true, ::redeemVoucher),
        Route("GET", Regex("user/driversLicenseVerification"), true, ::driversLicenseVerification),
        Route("POST", Regex("signUp"), false, ::signUp),
        Route("GET", Regex("signUp/validationRules"), false) { rules },
        Route("GET", Regex("signUp/checkEmail"), false) { call -> obj("emailAlreadyRegistered", userByEmail(call.query["email"]) != null) },
        Route("GET", Regex("provider/([^/]*)/validate"), false) { call -> obj("isValid", provider(call.params[0]) != null) },
        Route("GET", Regex("provider/([^/]*)/name"), false) { call ->
            obj("name", provider(call.params[0]) ?: throw ApiError(404, "ValidationError", "unknown provider code"))
        },
        Route("GET", Regex("termsAndConditions/latest"), false) { termsAndConditions() },
        Route("POST", Regex("termsAndConditions/consent"), true, ::consent),
        Route("GET", Regex("tariffs"), false) { obj("tariffs", array(tariffs.map { t -> obj("id", t["id"], "label", t["label"]) })) },
        Route("GET", Regex("payment/config"), false) { seed["payment"] },
        // A card is set up before any account exists in the in-app sign-up, so no login; it never needs authentication here.
        Route("POST", Regex("payment/stripeSetupIntent"), false) { call ->
            val id = call.json().str("paymentMethodId") ?: throw ApiError(400, "RequiredParameterMissingError", "paymentMethodId is required")
            // Stripe creates a SetupIntent's client secret itself. This one is built from the
            // posted paymentMethodId and a random part, so no SetupIntent exists for it,
            // confirming it through Stripe's SDK fails, and requiresAuthentication is always false
            // here.
            obj("clientSecret", "seti_${id}_secret_${UUID.randomUUID().toString().take(8)}", "requiresAuthentication", false)
        },
        Route("GET", Regex("vehiclePools/config"), false) { obj("enabled", poolsEnabled) },
        Route("GET", Regex("vehiclePools/([^/]+)/exists"), false) { call -> obj("exists", poolsEnabled && call.params[0] in poolCodes) },
        Route("GET", Regex("vehicles/([^/]+)/availability"), false, ::availability),
        Route("GET", Regex("countries"), false) { obj("countries", seed["countries"]) },
        Route("GET", Regex("stations"), false) { obj("stations", array(stations)) },
        Route("GET", Regex("stations/([^/]+)"), false) { call -> obj("station", station(call.params[0])) },
        Route("GET", Regex("bookingOffers"), false, ::bookingOffers),
        Route("POST", Regex("bookings"), true, ::createBooking),
        Route("GET", Regex("bookings"), true, ::bookingList),
        Route("GET", Regex("bookings/([^/]+)"), true) { call -> obj("booking", json(booking(call))) },
        Route("PATCH", Regex("bookings/([^/]+)"), true, ::updateBooking),
        Route("POST", Regex("bookings/([^/]+)/cancel"), true, ::cancel),
        Route("POST", Regex("bookings/([^/]+)/checkout"), true, ::checkout),
        Route("POST", Regex("bookings/([^/]+)/key"), true, ::key),
        Route("POST", Regex("bookings/([^/]+)/checkin"), true, ::checkin),
        Route("POST", Regex("bookings/([^/]+)/rating"), true, ::rating),
    )

    /** Starts on the loopback address at [port] (0 = any free port) and returns the base URL, e.g. http://127.0.0.1:8080/sampletenant/. */
    @JvmOverloads
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange ->
            try {
                synchronized(this) { handle(exchange) }
            } finally {
                exchange.close()
            }
        }
        http.start()
        server = http
        return "http://${http.address.address.hostAddress}:${http.address.port}/$tenant/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    // ---- HTTP

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/$tenant/").takeIf { it != exchange.requestURI.rawPath }
        val route = path?.let { p -> routes.firstOrNull { it.method == exchange.requestMethod && it.path.matches(p) } }
        if (route == null) {
            // Not JSON, so the app reads the status: 404 becomes EndpointNotFoundError.
            send(exchange, 404, "text/plain", "no such endpoint: ${exchange.requestMethod} ${exchange.requestURI.rawPath}")
            return
        }
        val response = try {
            val token = exchange.requestHeaders.getFirst("X-User-Token")
            val user = token?.let { tokens[it] }
            if (route.login && user == null) throw ApiError(401, "SessionExpiredError", "missing or unknown X-User-Token")
            val params = route.path.matchEntire(path)!!.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
            val body = exchange.requestBody.reader(Charsets.UTF_8).readText()
            expireReservations()
            200 to route.handle(Call(params, form(exchange.requestURI.rawQuery), body, token, user))
        } catch (e: ApiError) {
            val error = obj("type", e.type, "message", e.message, "displayMessage", e.displayMessage, "payload", e.payload)
            e.status to obj("error", error)
        }
        println("middleware: ${exchange.requestMethod} ${exchange.requestURI} -> ${response.first}")
        send(exchange, response.first, "application/json; charset=utf-8", gson.toJson(response.second))
    }

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun form(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    // ---- users and sessions

    private fun login(call: Call): JsonElement {
        val body = call.json()
        val user = userByEmail(body.str("email"))
        if (user == null || user.password != body.str("password")) throw ApiError(401, "LoginInvalidError", "wrong email or password")
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        // The OTA Keys access device is this user's registration of the device that sent its token.
        val accessDevice = "device-" + UUID.nameUUIDFromBytes((user.id + body.str("accessDeviceToken")).toByteArray())
        return obj("user", obj("id", user.id, "token", token, "email", user.email),
                   "otaKeys", obj("accessDevice", accessDevice, "sessionToken", UUID.randomUUID().toString()))
    }

    private fun resetPassword(call: Call): JsonElement {
        val email = form(call.body)["email"]
        val user = userByEmail(email) ?: throw ApiError(404, "UserNotFoundError", "no user with email $email")
        println("middleware: password reset link sent to ${user.email}")
        return JsonObject()
    }

    private fun profile(user: UserRecord): JsonElement {
        val profile = user.profile.deepCopy()
        profile.addProperty("termsAndConditionsUpToDate", user.termsVersion == termsVersion)
        profile.add("vehiclePools", array(user.pools))
        return obj("user", profile)
    }

    private fun updateProfile(call: Call): JsonElement {
        val changes = call.json().child("user") ?: throw ApiError(400, "RequiredParameterMissingError", "user is required")
        val user = call.user!!
        val updated = user.profile.deepCopy()
        listOf("salutation", "firstName", "lastName", "dateOfBirth", "mobilePhoneNumber", "address", "driversLicense")
            .filter { changes.has(it) }.forEach { updated.add(it, changes[it]) }
        validate(updated, "firstName", "lastName", "mobilePhoneNumber")
        validate(updated.child("address"), "zipCode")
        user.profile = updated
        return profile(user)
    }

    private fun addVehiclePool(call: Call): JsonElement {
        val code = call.json().str("vehiclePoolCode")
        if (!poolsEnabled || code !in poolCodes) throw ApiError(400, "AddVehiclePoolError", "unknown vehicle pool $code")
        if (code!! !in call.user!!.pools) call.user.pools += code
        return profile(call.user)
    }

    private fun createBillingAddress(call: Call): JsonElement {
        val address = call.json().child("billingAddress")?.deepCopy() ?: throw ApiError(400, "RequiredParameterMissingError", "billingAddress is required")
        validate(address, "firstName", "lastName")
        validate(address.child("address"), "zipCode")
        address.addProperty("id", newId("ba"))
        call.user!!.billingAddresses += address
        return obj("billingAddress", address)
    }

    private fun deleteBillingAddress(call: Call): JsonElement {
        val user = call.user!!
        val address = user.billingAddresses.firstOrNull { it.str("id") == call.params[0] }
        if (address == null || bookings.any { it.user == user && it.isActive && it.billingAddressId == call.params[0] }) {
            throw ApiError(409, "DeleteBillingAddressError", "billing address ${call.params[0]} is unknown or in use")
        }
        user.billingAddresses -= address
        return JsonObject()
    }

    private fun createPaymentMethod(call: Call): JsonElement {
        val method = call.json().child("paymentMethod")?.deepCopy() ?: throw ApiError(400, "RequiredParameterMissingError", "paymentMethod is required")
        checkPaymentMethod(method)
        method.addProperty("id", newId("pm"))
        // One bank account per user (the app's config says so): a new one replaces the current one.
        if (method.str("type") == "DIRECT_DEBIT") call.user!!.paymentMethods.removeAll { it.str("type") == "DIRECT_DEBIT" }
        call.user!!.paymentMethods += method
        return obj("paymentMethod", method)
    }

    private fun checkPaymentMethod(method: JsonObject) {
        when (method.str("type")) {
            "DIRECT_DEBIT" -> {
                val account = method.child("bankingAccount") ?: throw invalid("bankingAccount")
                account.addProperty("iban", account.str("iban").orEmpty().replace(" ", "").uppercase())
                validate(account, "iban")
            }
            "CREDIT_CARD" -> method.child("creditCard") ?: throw invalid("creditCard")
            else -> throw invalid("type")
        }
    }

    private fun redeemVoucher(call: Call): JsonElement {
        val user = call.user!!
        val voucher = voucher(call.json().str("voucherCode"))
        if (!user.redeemedVouchers.add(voucher["code"].asString)) throw ApiError(400, "VoucherInvalidError", "voucher already redeemed")
        user.voucherBalance += voucher["amount"].asDouble
        return obj("voucherBalance", price(user.voucherBalance))
    }

    private fun driversLicenseVerification(call: Call): JsonElement {
        // A verification session of its own for each request, as a link the app's UriParser reads.
        return obj("url", "cfx://garsavexSessionToken/${call.user!!.id}-${UUID.randomUUID()}")
    }

    private fun signUp(call: Call): JsonElement {
        val signUp = call.json().child("user") ?: throw ApiError(400, "RequiredParameterMissingError", "user is required")
        validate(signUp, "email", "password", "firstName", "lastName", "mobilePhoneNumber")
        validate(signUp.child("address"), "zipCode")
        if (userByEmail(signUp.str("email")) != null) throw invalid("email", "This email address is already registered.")
        if (signUp.bool("privacyPolicyConfirmed") != true || signUp.bool("termsAndConditionsConfirmed") != true) {
            throw ApiError(400, "SignUpIncompleteError", "privacy policy and terms and conditions must be confirmed")
        }
        val method = signUp.child("paymentMethod")?.deepCopy()?.also { checkPaymentMethod(it); it.addProperty("id", newId("pm")) }
        val profile = JsonObject()
        listOf("salutation", "firstName", "lastName", "email", "dateOfBirth", "mobilePhoneNumber", "address", "driversLicense")
            .filter { signUp.has(it) }.forEach { profile.add(it, signUp[it]) }
        val user = UserRecord(newId("u"), signUp.str("password")!!, profile, signUp.str("termsAndConditionsVersion"),
                              mutableListOf(), mutableListOf(), listOfNotNull(method).toMutableList())
        users += user
        val poolCode = signUp.str("vehiclePoolCode")
        val poolAdded = if (poolsEnabled && poolCode != null) (poolCode in poolCodes).also { if (it) user.pools += poolCode } else null
        val verification = seed["driversLicenseVerificationEnabled"].asBoolean
        return obj("driversLicenseVerificationEnabled", verification,
                   "driversLicenseVerificationSuccess", if (verification) signUp.has("driversLicense") else null,
                   "vehiclePoolsEnabled", poolsEnabled, "addVehiclePoolSuccess", poolAdded)
    }

    private fun termsAndConditions(): JsonElement {
        val localized = JsonObject()
        terms["htmlContent"].asJsonObject.entrySet().forEach { (locale, html) -> localized.add(locale, obj("htmlContent", html)) }
        return obj("version", termsVersion, "termsAndConditions", localized)
    }

    private fun consent(call: Call): JsonElement {
        val version = call.json().str("version")
        if (version != termsVersion) throw invalid("version", "These terms and conditions are not the latest ones.")
        call.user!!.termsVersion = version
        return JsonObject()
    }

    // ---- vehicles, offers and bookings

    private fun availability(call: Call): JsonElement {
        val vehicle = vehicle(call.params[0])
        val day = SimpleDateFormat("yyyy-MM-dd")
        val from = parse(call.query["start"], day)
        val to = minutes(parse(call.query["end"], day), 24 * 60)
        val free = JsonArray()
        var cursor = from
        activeBookings(vehicle).filter { it.end > from && it.start < to }.sortedBy { it.start }.forEach {
            if (it.start > cursor) free.add(slot(cursor, it.start))
            if (it.end > cursor) cursor = it.end
        }
        if (cursor < to) free.add(slot(cursor, to))
        return obj("availability", free)
    }

    private fun bookingOffers(call: Call): JsonElement {
        val start = parse(call.query["start"])
        val end = parse(call.query["end"])
        checkWindow(start, end)
        val tariff = tariff(call.query["tariffId"])
        val voucher = call.query["voucher"]?.takeIf { it.isNotEmpty() }?.let { voucher(it) }
        val vehicleId = call.query["vehicleId"]?.takeIf { it.isNotEmpty() }
        val duration = end.time - start.time
        val offers = vehicles
            .filter { (vehicleId == null || it.id == vehicleId) && call.query["vehicleGroupId"].isNullOrEmpty() && visible(it, call.user) }
            .mapNotNull { vehicle ->
                if (isFree(vehicle, start, end)) offer(vehicle, start, end, false, tariff, voucher)
                else if (call.query["includeAlternatives"] == "true") {
                    // The earliest later window of the same length, starting where one of the vehicle's bookings ends.
                    activeBookings(vehicle).map { it.end }.filter { it > start }.sorted()
                        .firstOrNull { isFree(vehicle, it, Date(it.time + duration)) }
                        ?.let { offer(vehicle, it, Date(it.time + duration), true, tariff, voucher) }
                } else null
            }
        val query = obj("start", format(start), "end", format(end), "vehicleId", vehicleId, "vehicleGroupId", call.query["vehicleGroupId"],
                        "tariffId", tariff["id"], "voucher", voucher?.get("code"))
        return obj("query", query, "bookingOffers", array(offers))
    }

    private fun offer(vehicle: VehicleRecord, start: Date, end: Date, alternative: Boolean, tariff: JsonObject, voucher: JsonObject?) =
        obj("start", format(start), "end", format(end), "isAlternative", alternative, "price", bookingPrice(tariff, start, end, voucher),
            "vehicle", vehicle.json, "voucherCode", voucher?.get("code"), "vouchers", voucherDiscounts(tariff, start, end, voucher),
            "tariffId", tariff["id"])

    private fun createBooking(call: Call): JsonElement {
        val user = call.user!!
        val request = call.json().child("booking") ?: throw ApiError(400, "RequiredParameterMissingError", "booking is required")
        if (user.termsVersion != termsVersion) throw ApiError(403, "TermsAndConditionsOutdatedError", "consent to the latest terms and conditions first")
        val stationId = request.str("stationId") ?: throw ApiError(400, "RequiredParameterMissingError", "stationId is required")
        station(stationId)
        val vehicle = vehicle(request.str("vehicleId") ?: throw ApiError(400, "RequiredParameterMissingError", "vehicleId is required"))
        if (vehicle.stationId != stationId || !visible(vehicle, user)) throw ApiError(404, "VehicleNotFoundError", "no vehicle ${vehicle.id} at station $stationId")
        val start = parse(request.str("start"))
        val end = parse(request.str("end"))
        checkWindow(start, end)
        val tariff = tariff(request.str("tariffId"))
        val voucher = request.str("voucher")?.let { voucher(it) }
        val billingAddressId = request.str("billingAddressId")
        if (billingAddressId != null && user.billingAddresses.none { it.str("id") == billingAddressId }) throw invalid("billingAddressId")
        val paymentMethodId = request.str("paymentMethodId")
        if (paymentMethodId != null && user.paymentMethods.none { it.str("id") == paymentMethodId }) throw invalid("paymentMethodId")
        if (!isFree(vehicle, start, end)) throw ApiError(409, "VehicleNotAvailableError", "vehicle ${vehicle.id} is booked in this period")
        val booking = BookingRecord(newId("b"), user, vehicle, start, end, tariff, voucher, paymentMethodId, billingAddressId)
        bookings += booking
        return obj("booking", json(booking))
    }

    private fun bookingList(call: Call): JsonElement {
        val (upcoming, past) = bookings.filter { it.user == call.user }.partition { it.isActive }
        return obj("upcomingBookings", array(upcoming.sortedBy { it.start }.map(::json)),
                   "pastBookings", array(past.sortedByDescending { it.start }.map(::json)))
    }

    private fun updateBooking(call: Call): JsonElement {
        val booking = booking(call)
        val change = call.json().child("booking") ?: throw ApiError(400, "RequiredParameterMissingError", "booking is required")
        requireState(booking, "RESERVATION", "CHECKOUT")
        val start = change.str("start")?.let { parse(it) } ?: booking.start
        val end = change.str("end")?.let { parse(it) } ?: booking.end
        if (booking.state == "CHECKOUT") {
            // A running rental keeps its start; only its end can move, and not into the past.
            if (start != booking.start) throw ApiError(409, "InvalidBookingStateError", "the start of a running rental can't change")
            if (end <= Date()) throw ApiError(400, "EndTooEarlyError", "the end lies in the past")
            checkWindow(start, end, running = true)
        } else checkWindow(start, end)
        if (!isFree(booking.vehicle, start, end, except = booking)) throw ApiError(409, "BookingPeriodRejectedError", "the vehicle is booked in this period")
        booking.start = start
        booking.end = end
        return obj("booking", json(booking))
    }

    private fun cancel(call: Call): JsonElement {
        val booking = booking(call)
        requireState(booking, "RESERVATION")
        if (Date() >= booking.end) throw ApiError(409, "CancelTooLateError", "the booking period is over")
        booking.state = "CANCELLED"
        return obj("success", true)
    }

    private fun checkout(call: Call): JsonElement {
        val booking = booking(call)
        requireState(booking, "RESERVATION")
        if (Date() < earliestStart(booking)) throw ApiError(409, "StartTooEarlyError", "the rental can start at ${format(earliestStart(booking))}")
        val intentId = call.json().str("stripePaymentIntentId")
        val card = booking.user.paymentMethods.firstOrNull { it.str("id") == booking.paymentMethodId && it.str("type") == "CREDIT_CARD" }
        if (booking.vehicle.seed.bool("paymentConfirmationRequired") == true && card != null && intentId.isNullOrEmpty()) {
            // The deposit for this vehicle is charged to the card, which the card holder confirms (SCA) first.
            val payload = obj("stripePaymentIntentClientSecret", "pi_${booking.id}_secret_${UUID.randomUUID().toString().take(8)}",
                              "stripeConnectedAccountId", seed["payment"].asJsonObject["stripeConnectedAccountId"])
            // The client secret in this payload is built here from the booking id and a random
            // part, whereas Stripe issues PaymentIntent client secrets itself. No PaymentIntent
            // exists for it, so confirming it through Stripe's SDK fails.
            throw ApiError(402, "NeedsPaymentConfirmationError", "the payment needs the card holder's confirmation", payload)
        }
        booking.stripePaymentIntentId = intentId
        booking.state = "CHECKOUT"
        booking.usageStart = Date()
        return obj("booking", json(booking))
    }

    private fun key(call: Call): JsonElement {
        val booking = booking(call)
        requireState(booking, "CHECKOUT")
        val payload = when (booking.vehicle.keyIssuer) {
            "OTAKeys" -> obj("keyId", "ota-${booking.vehicle.id}-${booking.id}")
            "Huf" -> obj("vehicleAccessGrantId", "grant-${booking.id}", "keyholder", booking.vehicle.seed.bool("keyholder") == true,
                         "keyring", keyring("grant-${booking.id}", booking))
            else -> throw ApiError(409, "KeyProviderMissingError", "vehicle ${booking.vehicle.id} has no digital key provider")
        }
        return obj("key2", obj("issuer", booking.vehicle.keyIssuer, "start", format(earliestStart(booking)), "end", format(booking.end),
                               "payload", payload))
    }

    /**
     * The TACS keyring of a Huf key, as the TACS SDK reads it: the booking's one vehicle access grant, a lease on
     * the vehicle's SORC (its id derived from the vehicle id, a fresh access key) for the booking's time in epoch
     * ms, and the lease's blob in Base64. A vehicle with a keyholder names it in the grant.
     */
    private fun keyring(grantId: String, booking: BookingRecord): JsonObject {
        val sorcId = UUID.nameUUIDFromBytes(booking.vehicle.id.toByteArray()).toString()
        val leaseTokenId = "lease-${booking.id}-${UUID.randomUUID()}"
        val lease = obj("leaseTokenId", leaseTokenId, "sorcId", sorcId, "sorcAccessKey", UUID.randomUUID().toString().replace("-", ""),
                        "startTime", earliestStart(booking).time, "endTime", booking.end.time)
        val blob = obj("sorcId", sorcId, "blobMessageCounter", "1", "blob", Base64.getEncoder().encodeToString("$sorcId/$leaseTokenId".toByteArray()))
        val keyholderId = if (booking.vehicle.seed.bool("keyholder") == true) "keyholder-${booking.vehicle.id}" else null
        return obj("vehicleAccessGrants", array(listOf(obj("vehicleAccessGrantId", grantId, "keyholderId", keyholderId,
                                                           "leaseToken", lease, "leaseTokenBlob", blob))))
    }

    private fun checkin(call: Call): JsonElement {
        val booking = booking(call)
        requireState(booking, "CHECKOUT")
        booking.state = "CHECKIN"
        booking.usageEnd = Date()
        return obj("booking", json(booking))
    }

    private fun rating(call: Call): JsonElement {
        val booking = booking(call)
        if (booking.state != "CHECKIN" && booking.state != "FINISHED") throw ApiError(409, "InvalidBookingStateError", "only a returned vehicle can be rated")
        val rating = call.json().child("rating") ?: throw ApiError(400, "RequiredParameterMissingError", "rating is required")
        listOf("app", "vehicle").forEach { if (rating.has(it) && rating[it].asInt !in 1..5) throw invalid(it, "A rating lies between 1 and 5.") }
        booking.rating = rating
        return JsonObject()
    }

    private fun json(booking: BookingRecord) =
        obj("id", booking.id, "start", format(booking.start), "end", format(booking.end), "usageStart", booking.usageStart?.let(::format),
            "usageEnd", booking.usageEnd?.let(::format), "state", booking.state, "vehicle", booking.vehicle.json,
            "price", bookingPrice(booking.tariff, booking.start, booking.end, booking.voucher), "leadTimeInMinutes", leadTime,
            "earliestStart", format(earliestStart(booking)), "vouchers", voucherDiscounts(booking.tariff, booking.start, booking.end, booking.voucher),
            "serviceHotline", obj("number", seed["serviceHotline"]), "damageReport", seed["damageReport"])

    private fun booking(call: Call): BookingRecord =
        bookings.firstOrNull { it.id == call.params[0] && it.user == call.user }
            ?: throw ApiError(404, "BookingNotFoundError", "no booking ${call.params[0]}")

    private fun requireState(booking: BookingRecord, vararg states: String) {
        if (booking.state in states) return
        throw when (booking.state) {
            "CANCELLED" -> ApiError(409, "BookingCancelledError", "booking ${booking.id} is cancelled")
            "CHECKOUT" -> ApiError(409, "AlreadyCheckedOutError", "booking ${booking.id} is already checked out")
            "RESERVATION" -> ApiError(409, "PreconditionForKeyFailedError", "booking ${booking.id} is not checked out")
            else -> ApiError(409, "BookingFinishedError", "booking ${booking.id} is finished")
        }
    }

    /** A reservation whose period ended without a checkout is over. */
    private fun expireReservations() {
        val now = Date()
        bookings.filter { it.state == "RESERVATION" && it.end <= now }.forEach { it.state = "FINISHED" }
    }

    private fun checkWindow(start: Date, end: Date, running: Boolean = false) {
        if (start == end) throw ApiError(400, "EqualStartAndEndError", "start and end are equal")
        if (end < start) throw ApiError(400, "EndBeforeStartError", "the end lies before the start")
        // The app rounds a start of now down to the quarter hour, so half an hour back is still accepted.
        if (!running && start < minutes(Date(), -30)) throw ApiError(400, "StartTooEarlyError", "the start lies in the past")
        if (end.time - start.time > maxDuration * 60_000L) throw ApiError(400, "MaxDurationExceededError", "a booking lasts $maxDuration minutes at most")
    }

    private fun activeBookings(vehicle: VehicleRecord) = bookings.filter { it.vehicle == vehicle && it.isActive }

    private fun isFree(vehicle: VehicleRecord, start: Date, end: Date, except: BookingRecord? = null) =
        activeBookings(vehicle).none { it != except && it.start < end && it.end > start }

    private fun visible(vehicle: VehicleRecord, user: UserRecord?) = vehicle.pool == null || user?.pools?.contains(vehicle.pool) == true

    private fun earliestStart(booking: BookingRecord) = minutes(booking.start, -leadTime)

    // ---- prices

    private fun timePeriodPrice(tariff: JsonObject, start: Date, end: Date) =
        round2(ceil((end.time - start.time) / 60_000.0) / 60 * tariff["pricePerHour"].asDouble)

    private fun bookingPrice(tariff: JsonObject, start: Date, end: Date, voucher: JsonObject?): JsonObject {
        val timePeriod = timePeriodPrice(tariff, start, end)
        val discount = voucher?.let { min(it["amount"].asDouble, timePeriod) } ?: 0.0
        val hours = (end.time - start.time) / 3_600_000.0
        return obj("timePeriod", price(timePeriod), "total", price(round2(timePeriod - discount)),
                   "additionalKilometer", price(tariff["pricePerKilometer"].asDouble),
                   "properties", obj("includedKilometers", round2(hours * tariff["includedKilometersPerHour"].asDouble)))
    }

    private fun voucherDiscounts(tariff: JsonObject, start: Date, end: Date, voucher: JsonObject?): JsonArray? = voucher?.let {
        val amount = min(it["amount"].asDouble, timePeriodPrice(tariff, start, end))
        array(listOf(obj("description", it["description"], "discount", obj("amount", amount, "currencyCode", currency))))
    }

    private fun price(amount: Double) = obj("amount", amount, "currencyCode", currency)

    private fun round2(value: Double) = (value * 100).roundToLong() / 100.0

    // ---- look-ups

    private fun userByEmail(email: String?) = users.firstOrNull { it.email.equals(email?.trim(), ignoreCase = true) }

    private fun provider(code: String) = seed["providers"].asJsonObject.str(code)

    private fun station(id: String) = stations.firstOrNull { it.str("id") == id } ?: throw ApiError(404, "StationNotFoundError", "no station $id")

    private fun vehicle(id: String) = vehicles.firstOrNull { it.id == id } ?: throw ApiError(404, "VehicleNotFoundError", "no vehicle $id")

    private fun tariff(id: String?) =
        if (id.isNullOrEmpty()) tariffs.first() else tariffs.firstOrNull { it.str("id") == id } ?: throw invalid("tariffId")

    private fun voucher(code: String?) =
        vouchers.firstOrNull { it.str("code").equals(code?.trim(), ignoreCase = true) } ?: throw ApiError(400, "VoucherInvalidError", "unknown voucher $code")

    // ---- validation against the rules that signUp/validationRules hands out

    private fun validate(json: JsonObject?, vararg fields: String) = fields.forEach { field ->
        val rule = rules.child(field) ?: return@forEach
        val value = json?.str(field)
        val ok = if (value.isNullOrEmpty()) rule.bool("required") != true
        else (rule.str("pattern")?.let { Regex(it).matches(value) } ?: true) &&
            value.length >= (rule.get("minLength")?.asInt ?: 0) && value.length <= (rule.get("maxLength")?.asInt ?: Int.MAX_VALUE)
        if (!ok) throw invalid(field)
    }

    private fun invalid(field: String, text: String = "Please check the field $field.") =
        ApiError(400, "ValidationError", "invalid $field", obj("field", field), text)

    // ---- JSON and dates

    private fun obj(vararg pairs: Any?): JsonObject = JsonObject().apply {
        pairs.toList().chunked(2).forEach { (k, v) -> if (v != null) add(k as String, if (v is JsonElement) v else gson.toJsonTree(v)) }
    }

    private fun array(items: List<Any>) = JsonArray().apply { items.forEach { add(if (it is JsonElement) it else gson.toJsonTree(it)) } }

    private fun slot(start: Date, end: Date) = obj("start", format(start), "end", format(end))

    private fun format(date: Date): String = SimpleDateFormat(DATE_FORMAT).format(date)

    private fun parse(value: String?, format: SimpleDateFormat = SimpleDateFormat(DATE_FORMAT)): Date {
        if (value.isNullOrEmpty()) throw ApiError(400, "RequiredParameterMissingError", "a date is missing")
        return try {
            format.apply { isLenient = false }.parse(value)
        } catch (e: ParseException) {
            throw ApiError(400, "ValidationError", "not a date: $value")
        }
    }

    private fun minutes(date: Date, minutes: Int) = Date(date.time + minutes * 60_000L)

    private fun newId(prefix: String) = prefix + nextId++

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

        private fun JsonObject.str(key: String): String? = get(key)?.takeUnless { it is JsonNull }?.asString
        private fun JsonObject.bool(key: String): Boolean? = get(key)?.takeUnless { it is JsonNull }?.asBoolean
        private fun JsonObject.child(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject
        private fun JsonObject.list(key: String) = get(key)?.asJsonArray?.map { it.asJsonObject }.orEmpty().toMutableList()

        /** Starts the server on the port given as first argument (default 0 = any) and prints its base URL. */
        @JvmStatic
        fun main(args: Array<String>) {
            val url = MiddlewareServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("Middleware stand-in listening at $url (setting: -Dcarsharefx.middleware.url=$url)")
            Thread.currentThread().join()
        }
    }
}
