/*
 * Wires CfxKeyService as the app does and drives it through real key flows against a
 * MiddlewareServer started for each test. Setup logs in over raw HTTP and saves the session so
 * that UserTokenInterceptor can add the user token to Retrofit calls. It then builds the OTA Keys
 * and TACS services over one shared key repository and opens the OTA Keys session. Each test
 * creates a checked-out booking, fetches or plants a key, and checks the lock, unlock, ignition
 * and checkin results, awaiting each Result for at most 20 seconds. An interceptor counts key
 * requests, so tests can check refreshes.
 */
package com.obreto.carsharefx.key.service

import android.bluetooth.BluetoothAdapter
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.obreto.carsharefx.authentication.model.Session
import com.obreto.carsharefx.authentication.model.User
import com.obreto.carsharefx.authentication.repository.SharedPrefsSessionRepository
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.adapter.TypeAdapterFactory
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.repository.JsonSerializer
import com.obreto.carsharefx.core.service.UserTokenInterceptor
import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.model.KeyServiceMetadata
import com.obreto.carsharefx.key.model.OtaKeysCredentials
import com.obreto.carsharefx.key.model.OtaKeysKey
import com.obreto.carsharefx.key.model.TacsKeyBundle
import com.obreto.carsharefx.key.repository.SharedPrefsOtaKeysCredentialsRepository
import com.obreto.carsharefx.key.repository.SharedPrefsKeyRepository
import com.obreto.carsharefx.middleware.MiddlewareServer
import com.obreto.carsharefx.util.AndroidTranslationService
import com.obreto.carsharefx.util.ConnectivityManager
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.LogcatLogger
import com.otakeys.sdk.OtaKeysApplication
import com.otakeys.sdk.service.OtaKeysService
import com.otakeys.sdk.service.api.enumerator.Url
import com.otakeys.sdk.service.ble.callback.BleListener
import com.otakeys.sdk.service.ble.enumerator.BluetoothState
import com.otakeys.sdk.service.`object`.response.OtaOperation
import com.otakeys.sdk.service.`object`.response.OtaState
import com.teldetec.tacs.mobile.TacsKeyring
import com.teldetec.tacs.mobile.VehicleAccessInterface.DoorStatus
import com.teldetec.tacs.mobile.VehicleAccessInterface.ImmobilizerStatus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

/**
 * The key service as the app joins it: CfxKeyService over the OTA Keys and the TACS (Liberkee)
 * services, keys issued by the middleware stand-in for a checked-out booking, vehicles simulated by
 * the SDK stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OtaKeysApplication::class)
class CfxKeyServiceTest {

    private val context = RuntimeEnvironment.getApplication() as OtaKeysApplication
    /**
     * Started in start() and stopped in stop(); its base URL is only known after starting, hence
     * the lateinit baseUrl.
     */
    private val server = MiddlewareServer()
    private lateinit var baseUrl: String
    /**
     * A plain client for the raw calls in call(), which adds the X-User-Token header itself.
     */
    private val http = OkHttpClient()
    /**
     * Counts requests whose path ends in /key, so a test can tell how many keys were fetched from
     * the middleware.
     */
    private val keyRequests = AtomicInteger()
    private val logger = LogcatLogger()
    /**
     * Shared by both vendor services and CfxKeyService, so a key saved here is the one unlock
     * finds; one test plants keys into it directly.
     */
    private val keyRepository = SharedPrefsKeyRepository(JsonSerializer(), context)
    private lateinit var liberkee: LiberkeeKeyService
    /**
     * A copy-on-write list, so the listener can append to it while the test reads it.
     */
    private val operations = CopyOnWriteArrayList<OtaOperation>()
    private lateinit var credentials: OtaKeysCredentials
    private lateinit var keyService: CfxKeyService

    @Before
    fun start() {
        baseUrl = server.start(0)
        // Bluetooth starts on for every test; the out-of-reach test turns it off itself.
        bluetooth(true)
        val sessions = SharedPrefsSessionRepository(JsonSerializer(), context)
        // Logging in through call() also sets the token for later raw calls; the response carries
        // both the user and the OTA Keys credentials.
        val login = call("POST", "user/login", """{"email":"anna@example.org","password":"carshare1","accessDeviceToken":"device"}""")
        val user = login["user"].asJsonObject
        val otaLogin = login["otaKeys"].asJsonObject
        credentials = OtaKeysCredentials(otaLogin["accessDevice"].asString, otaLogin["sessionToken"].asString)
        // UserTokenInterceptor is built over this repository, so the session is saved before any
        // Retrofit call.
        sessions.save(Session(User(user["id"].asString, user["token"].asString, user["email"].asString), credentials))
        // The middleware client as ServiceModule builds it, counting the key requests
        val client = OkHttpClient.Builder()
            .addInterceptor(UserTokenInterceptor(sessions))
            .addInterceptor { chain ->
                if (chain.request().url().encodedPath().endsWith("/key")) keyRequests.incrementAndGet()
                // Counting happens before proceeding, so a key request that fails is still
                // counted.
                chain.proceed(chain.request())
            }
            .build()
        // Gson reads dates in DATE_FORMAT, the same pattern the raw booking calls write.
        val retrofit = Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapterFactory(TypeAdapterFactory()).setDateFormat(DATE_FORMAT).create()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
        val errorUtils = ErrorUtils(ConnectivityManager(context), logger, AndroidTranslationService(context))
        val otaKeys = OtaKeysKeyService(context, object : OtaKeysKeyService.Initializer {
            // Points the SDK at its sandbox environment.
            override fun initialize(sdk: OtaKeysService) = sdk.configureEnvironment(Url.SANDBOX)
        }, SharedPrefsOtaKeysCredentialsRepository(JsonSerializer(), context), keyRepository, logger, errorUtils)
        liberkee = LiberkeeKeyService(context, keyRepository, logger)
        // keyRepository is the same instance the OTA Keys and TACS services were given.
        keyService = CfxKeyService(retrofit, keyRepository, errorUtils, otaKeys, liberkee)
        // What the simulated OTA vehicle does
        context.setOnListenService { service ->
            service.registerBleEvents(1, object : BleListener {
                override fun onBluetoothStateChanged(newState: BluetoothState, prevState: BluetoothState) = Unit
                override fun onActionPerformed(otaOperation: OtaOperation, otaState: OtaState) {
                    operations += otaOperation
                }
            })
        }
        // At login the app opens the OTA Keys session
        await(keyService.initialize(mapOf(KeyServiceMetadata.ACCESS_DEVICE to credentials.accessDevice,
            KeyServiceMetadata.SESSION_TOKEN to credentials.sessionToken)))
    }

    @After
    fun stop() {
        // Cancels the TACS connection so none stays open into the next test, then stops the
        // server.
        liberkee.mTacs.cancelConnection()
        server.stop()
    }

    @Test
    fun anOtaKeyOpensAndLocksTheSimulatedVehicleAndSwitchesItsEngine() {
        val bookingId = checkedOutBooking("s1", "v1")

        // refreshKey fetches the booking's key from the middleware and stores it, so getKey
        // afterwards returns the same key.
        val key = await(keyService.refreshKey(bookingId))
        // For vehicle v1 an OTA Keys key is expected, with id ota-v1-<booking id>.
        assertEquals("ota-v1-$bookingId", (key as KeyResult.OtaKeys).key.keyId)
        assertEquals(key, keyService.getKey(bookingId))

        assertEquals(true, await(keyService.unlock(bookingId)))
        // One unlock is expected to unlock the doors and then enable the engine.
        assertEquals(listOf(OtaOperation.UNLOCK_DOORS, OtaOperation.ENABLE_ENGINE), operations)
        assertEquals(false, await(keyService.isLocked(bookingId)))

        assertEquals(true, await(keyService.lock(bookingId)))
        // lock adds locking the doors and disabling the engine after the two earlier operations.
        assertEquals(listOf(OtaOperation.UNLOCK_DOORS, OtaOperation.ENABLE_ENGINE, OtaOperation.LOCK_DOORS, OtaOperation.DISABLE_ENGINE), operations)
        assertEquals(true, await(keyService.isLocked(bookingId)))
        // With the vehicle locked again, the OTA Keys checkin is expected to validate.
        assertEquals(true, await(keyService.validateCheckin(bookingId)))
    }

    @Test
    fun aTacsKeyOpensAndLocksTheSimulatedVehicleAndSwitchesItsIgnition() {
        val bookingId = checkedOutBooking("s1", "v2")

        val key = await(keyService.refreshKey(bookingId))
        // For vehicle v2 a TACS key bundle is expected, whose grant id is grant-<booking id>.
        assertEquals("grant-$bookingId", key.tacsKeyBundle()?.vehicleAccessGrantId)
        assertEquals("grant-$bookingId", keyService.getKey(bookingId)?.tacsKeyBundle()?.vehicleAccessGrantId)

        assertEquals(true, await(keyService.unlock(bookingId)))
        // The TACS vehicle status is read directly from liberkee.mTacs to see what the unlock did.
        assertEquals(DoorStatus.DOORS_UNLOCKED, liberkee.mTacs.vehicleStatus.doorStatus)
        assertEquals(ImmobilizerStatus.VEHICLE_START_POSSIBLE, liberkee.mTacs.vehicleStatus.immobilizerStatus)
        assertEquals(true, await(keyService.isIgnitionEnabled(bookingId)))

        assertEquals(true, await(keyService.lock(bookingId)))
        assertEquals(DoorStatus.DOORS_LOCKED, liberkee.mTacs.vehicleStatus.doorStatus)
        assertEquals(ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE, liberkee.mTacs.vehicleStatus.immobilizerStatus)
        assertEquals(true, await(keyService.isLocked(bookingId)))
        assertEquals(false, await(keyService.isIgnitionEnabled(bookingId)))
    }

    @Test
    fun aTacsCheckinIsValidOnlyWithTheKeyholderInTheConnectedVehicle() {
        call("PATCH", "user/vehiclePool", """{"vehiclePoolCode":"TEAM42"}""")
        val bookingId = checkedOutBooking("s2", "v5")
        await(keyService.refreshKey(bookingId))

        // Before any unlock the checkin fails with NO_KEYHOLDER; after the unlock, the same
        // booking validates.
        assertEquals(ErrorCode.NO_KEYHOLDER, awaitError(keyService.validateCheckin(bookingId)))
        assertEquals(true, await(keyService.unlock(bookingId)))
        assertEquals(true, await(keyService.validateCheckin(bookingId)))
    }

    @Test
    fun aStaleKeyIsRefreshedOnceAndTheUnlockRetried() {
        // Keys the SDKs don't know (any more), stored for the bookings
        val otaBooking = checkedOutBooking("s1", "v1")
        // No refreshKey has been called, so keyRequests is still 0 and only unlock can fetch
        // replacements for these planted keys.
        keyRepository.saveKeyResult(otaBooking, KeyResult.OtaKeys(OtaKeysKey("ota-revoked", Date(), Date())))
        val tacsBooking = checkedOutBooking("s1", "v2")
        keyRepository.saveKeyResult(tacsBooking, KeyResult.Liberkee(TacsKeyBundle("grant-revoked", TacsKeyring(), false)))

        assertEquals(true, await(keyService.unlock(otaBooking)))
        // Exactly one key request: the stale OTA key was replaced once, and the unlock then
        // succeeded.
        assertEquals(1, keyRequests.get())
        assertEquals(listOf(OtaOperation.UNLOCK_DOORS, OtaOperation.ENABLE_ENGINE), operations)
        assertEquals(true, await(keyService.unlock(tacsBooking)))
        // The TACS booking adds one more request, for 2 in total.
        assertEquals(2, keyRequests.get())
        assertEquals(DoorStatus.DOORS_UNLOCKED, liberkee.mTacs.vehicleStatus.doorStatus)
    }

    @Test
    fun aVehicleOutOfReachGivesAnErrorCode() {
        val otaBooking = checkedOutBooking("s1", "v1")
        await(keyService.refreshKey(otaBooking))
        val tacsBooking = checkedOutBooking("s1", "v2")
        await(keyService.refreshKey(tacsBooking))
        // Bluetooth goes off only after both keys are fetched, so the failures come from reaching
        // the vehicle and not from fetching keys.
        bluetooth(false)

        // The same cause yields different codes: BLUETOOTH_OFF from the OTA Keys path,
        // UNKNOWN_DEVICE_STATE from the TACS path.
        assertEquals(ErrorCode.BLUETOOTH_OFF, awaitError(keyService.unlock(otaBooking)))
        assertEquals(ErrorCode.UNKNOWN_DEVICE_STATE, awaitError(keyService.unlock(tacsBooking)))
    }

    /**
     * Toggles the Robolectric shadow of the default adapter.
     */
    private fun bluetooth(on: Boolean) = shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on)

    /**
     * Takes the first emitted Result; if none arrives within 20 seconds, it throws a
     * TimeoutException.
     */
    private fun <T> result(observable: Observable<Result<T>>): Result<T> =
        observable.timeout(20, TimeUnit.SECONDS).toBlocking().first()

    /**
     * Fails with the Result's toString as the message unless it succeeded, then returns its value.
     */
    private fun <T> await(observable: Observable<Result<T>>): T =
        result(observable).also { assertTrue(it.toString(), it.wasSuccessful()) }.value

    /**
     * The counterpart of await: requires an error Result and returns its errorCode.
     */
    private fun awaitError(observable: Observable<Result<Boolean>>): ErrorCode =
        result(observable).also { assertTrue(it.toString(), it.isError) }.error.errorCode

    /** A booking starting now, checked out on the middleware so that it issues a key for it. */
    private fun checkedOutBooking(stationId: String, vehicleId: String): String {
        // The booking starts now and ends two hours later (7_200_000 ms), formatted in the pattern
        // the Gson client also uses.
        val format = SimpleDateFormat(DATE_FORMAT)
        val booking = call("POST", "bookings", """{"booking":{"stationId":"$stationId","vehicleId":"$vehicleId","tariffId":"standard",
            "start":"${format.format(Date())}","end":"${format.format(Date(System.currentTimeMillis() + 7_200_000))}"}}""")
        val id = booking["booking"].asJsonObject["id"].asString
        call("POST", "bookings/$id/checkout", "{}")
        return id
    }

    /**
     * Set by call() from the login response and sent as X-User-Token on every later raw call; it
     * is null before login.
     */
    private var token: String? = null

    /**
     * Sends the JSON body with the given method and fails the test on a non-2xx status, with the
     * path and the body as the message.
     */
    private fun call(method: String, path: String, json: String): JsonObject {
        val request = Request.Builder().url(baseUrl + path)
            .method(method, RequestBody.create(MediaType.get("application/json"), json))
            .apply { token?.let { header("X-User-Token", it) } }
            .build()
        http.newCall(request).execute().use { response ->
            val body = JsonParser.parseString(response.body()!!.string()).asJsonObject
            assertTrue("$path: $body", response.isSuccessful)
            // Only the user/login response updates the token; a user field in any other response
            // leaves it unchanged.
            body["user"]?.takeIf { path == "user/login" }?.let { token = it.asJsonObject["token"].asString }
            return body
        }
    }

    private companion object {
        /**
         * Shared by the raw booking calls and the Gson date format, so dates written and read use
         * the same pattern.
         */
        const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
