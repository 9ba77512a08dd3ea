/*
 * Implements the OTA Keys variant of SubKeyService by turning the SDK's callback-based session,
 * key and Bluetooth calls into RxJava 1 Observables of Result. The SDK handle arrives later,
 * through the application's service callback registered in init, so every method that reads sdk or
 * connectionStatusStream needs onServiceReady to have run first. Vehicle commands pass through
 * vehicleInteraction, which first makes sure the booking's stored key is the one the SDK is using
 * and then hands the command to a connect-and-interact handler or a fallback handler. Key errors
 * can be routed into recover, where a per-tag flag stops a new recovery from starting while that
 * tag is flagged. The nested RxOtaKeys object wraps each SDK call in an Emitter-based Observable
 * and maps BLE and API error enums to the app's ErrorCode values; currentKey and
 * recoveryInvocations are the shared mutable state.
 */
package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import com.obreto.carsharefx.key.model.KeyIssuer
import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.model.KeyServiceMetadata
import com.obreto.carsharefx.key.model.OtaKeysCredentials
import com.obreto.carsharefx.key.model.OtaKeysKey
import com.obreto.carsharefx.key.repository.KeyRepository
import com.obreto.carsharefx.key.repository.OtaKeysCredentialsRepository
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.Logger
import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus
import com.otakeys.sdk.OtaKeysApplication
import com.otakeys.sdk.service.OtaKeysService
import com.otakeys.sdk.service.api.callback.AuthenticateCallback
import com.otakeys.sdk.service.api.callback.EnableKeyCallback
import com.otakeys.sdk.service.api.callback.GetKeyCallback
import com.otakeys.sdk.service.api.enumerator.ApiCode
import com.otakeys.sdk.service.api.enumerator.HttpStatus
import com.otakeys.sdk.service.api.enumerator.Url
import com.otakeys.sdk.service.ble.callback.BleConnectionCallback
import com.otakeys.sdk.service.ble.callback.BleDisableEngineCallback
import com.otakeys.sdk.service.ble.callback.BleDisconnectionCallback
import com.otakeys.sdk.service.ble.callback.BleEnableEngineCallback
import com.otakeys.sdk.service.ble.callback.BleListener
import com.otakeys.sdk.service.ble.callback.BleLockDoorsCallback
import com.otakeys.sdk.service.ble.callback.BleUnlockDoorsCallback
import com.otakeys.sdk.service.ble.callback.BleVehicleDataCallback
import com.otakeys.sdk.service.ble.enumerator.BleError
import com.otakeys.sdk.service.ble.enumerator.BluetoothState
import com.otakeys.sdk.service.core.callback.ServiceStateCallback
import com.otakeys.sdk.service.core.callback.SwitchToKeyCallback
import com.otakeys.sdk.service.core.exception.CoreException
import com.otakeys.sdk.service.`object`.DoorsState
import com.otakeys.sdk.service.`object`.request.OtaKeyRequest
import com.otakeys.sdk.service.`object`.request.OtaSessionRequest
import com.otakeys.sdk.service.`object`.response.OtaKey
import com.otakeys.sdk.service.`object`.response.OtaLastVehicleData
import com.otakeys.sdk.service.`object`.response.OtaOperation
import com.otakeys.sdk.service.`object`.response.OtaState
import java.util.Locale
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

/**
 * Built with the app so it can listen for the SDK service. Until that callback fires, sdk and
 * connectionStatusStream are unset lateinit properties, and any method that reads them throws
 * UninitializedPropertyAccessException.
 */
class OtaKeysKeyService(
    app: OtaKeysApplication,
    initializer: Initializer,
    private val credentialsRepository: OtaKeysCredentialsRepository,
    private val keyRepository: KeyRepository,
    private val logger: Logger,
    private val errorUtils: ErrorUtils,
) : SubKeyService {
    companion object {
        const val TAG = "OtaKeysKeyService"
        /**
         * The same id is passed to registerBleEvents and to unregisterBleEvent, so teardown
         * targets the listener that registration added.
         */
        const val CONNECTION_LISTENER_ID = 0

        /**
         * Maps the app environment to the SDK Url. Any value other than the three listed falls
         * through else to SANDBOX.
         */
        fun mapEnvironment(environment: OtaEnvironment): Url = when (environment) {
            OtaEnvironment.LOCALHOST -> Url.LOCALHOST
            OtaEnvironment.QA -> Url.QA
            OtaEnvironment.PRODUCTION -> Url.PRODUCTION
            else -> Url.SANDBOX
        }
    }

    /**
     * Hook run each time onServiceReady fires, after sdk and the connection stream have been
     * assigned, so implementations may use the service they receive straight away.
     */
    interface Initializer {
        fun initialize(sdk: OtaKeysService)
    }

    /**
     * Pairs a tag with a factory for the operation to repeat. recover uses the tag as the key into
     * recoveryInvocations, so two interactions with the same tag share one recovery flag.
     */
    data class Continuation<T>(val tag: String, val fn: () -> Observable<Result<T>>)

    /**
     * Set through setProvider. It is internal so that collaborators created with this instance can
     * read it.
     */
    internal var provider: KeyServiceProvider? = null

    /**
     * Assigned only inside onServiceReady.
     */
    private lateinit var sdk: OtaKeysService
    /**
     * A single shared, replayed stream built from BLE state events. connectionState returns this
     * same instance for every booking.
     */
    private lateinit var connectionStatusStream: Observable<Result<VehicleConnectionStatus>>
    /**
     * Holds the booking id of the last key switch and whether that switch succeeded. isKeySet
     * needs both a matching id and a true flag, so the initial false flag means no booking counts
     * as set until setKey has run.
     */
    private var currentKey: Pair<String, Boolean> = "" to false
    /**
     * Per-tag recovery flags. A true entry makes recover fail fast with the original error, and
     * recover sets the entry back to false once its result emits.
     */
    internal var recoveryInvocations = mutableMapOf<String, Boolean>()

    /**
     * The order inside the callback matters: sdk must be set before registerConnectionListener
     * reads it, and the initializer runs last so it sees a fully wired service.
     */
    init {
        app.setOnListenService(object : ServiceStateCallback {
            override fun onServiceReady(service: OtaKeysService) {
                sdk = service
                connectionStatusStream = registerConnectionListener()
                initializer.initialize(sdk)
            }
        })
    }

    override fun issuer(): KeyIssuer = KeyIssuer.OTA_KEYS

    override fun setProvider(provider: KeyServiceProvider) {
        this.provider = provider
    }

    /**
     * Needs both a session token and an access device id in the metadata. If either is missing,
     * the chained lets yield null and the elvis branch returns a single UNABLE_TO_OPEN_OTA_SESSION
     * error without touching the SDK. With both present it opens a session, and the doOnSuccess
     * step logs the two values and saves them as credentials for metadata() to read later.
     * Exceptions thrown in the chain become an error Result through errorUtils, while API errors
     * already arrive as error Results from OpenSessionCall.
     */
    override fun initialize(metaData: Map<KeyServiceMetadata, Any>): Observable<Result<Boolean>> {
        return KeyServiceMetadata.sessionToken(metaData)
            ?.let { token ->
                KeyServiceMetadata.accessDevice(metaData)?.let { deviceId -> token to deviceId }
            }
            ?.let { (token, deviceId) ->
                RxOtaKeys.openSession(sdk, token)
                    .doOnSuccess {
                        logger.setDeviceString("OTA Keys Auth Token", token)
                        logger.setDeviceString("OTA Keys Access Device Id", deviceId)
                        credentialsRepository.save(
                            OtaKeysCredentials(
                                deviceId,
                                token
                            )
                        )
                    }
                    .onErrorReturn { exp ->
                        Result.error(
                            errorUtils.createError(
                                exp,
                                ErrorCode.UNABLE_TO_OPEN_OTA_SESSION
                            )
                        )
                    }
            } ?: Observable.just(Result.error(ErrorCode.UNABLE_TO_OPEN_OTA_SESSION))
    }

    /**
     * sdk is read first, so this throws if the service is not ready yet. The stored credentials
     * are deleted only after the session has been closed.
     */
    override fun deinitialize() {
        sdk.closeSession()
        credentialsRepository.delete()
    }

    /**
     * Only the access device id is exposed, not the stored token. When no credentials are saved,
     * the result is an empty map.
     */
    override fun metadata(): Map<KeyServiceMetadata, Any> = credentialsRepository
        .load()
        ?.let { mapOf(KeyServiceMetadata.ACCESS_DEVICE to it.accessDevice) }
        ?: mapOf()

    /**
     * Reads sdk directly, so calling this before the service is ready throws.
     */
    override fun initialMetadata(): Map<KeyServiceMetadata, Any> {
        return mapOf(KeyServiceMetadata.ACCESS_DEVICE_TOKEN to sdk.getAccessDeviceToken(true))
    }

    /**
     * Rejects any key result that is not the OTA type, returning INVALID_KEY_PROVIDER. If the
     * device already holds an enabled key with this external id, it switches to that key directly.
     * Otherwise the key is looked up locally and then remotely, enabled if needed, and switched
     * to, with each step chained through mapObservableSuccess. For example, a key that is found
     * only remotely and is disabled goes through getKey, then the enable request, then
     * switchToKey.
     */
    override fun addKey(bookingId: String, keyResult: KeyResult): Observable<Result<Boolean>> {
        if (keyResult !is KeyResult.OtaKeys) {
            return Observable.just(Result.error(ErrorCode.INVALID_KEY_PROVIDER))
        }

        val keyId = keyResult.key.keyId
        return enabledKey(keyId)
            ?.let {
                // switchToKey emits a raw Boolean, so it is wrapped in a success Result. A false
                // switch is still a success, carrying false.
                RxOtaKeys.switchToKey(sdk, it).map { used -> Result.success(used) }
            }
            ?: run {
                // The return inside run exits addKey directly. The value is the same sync, enable
                // and switch chain either way.
                return RxOtaKeys.synchronizedKey(sdk, keyId)
                    .mapObservableSuccess { otaKey -> RxOtaKeys.enableKey(sdk, otaKey) }
                    .mapObservableSuccess { otaKey ->
                        RxOtaKeys.switchToKey(sdk, otaKey).map { used -> Result.success(used) }
                    }
            }
    }

    /**
     * Only the repository entry is removed; the SDK is not called and currentKey is not touched.
     */
    override fun removeKey(bookingId: String) {
        keyRepository.deleteKey(bookingId)
    }

    override fun validateCheckin(bookingId: String): Observable<Result<Boolean>> {
        return Observable.just(Result.success(true))
    }

    /**
     * Ignores the booking id. Every caller shares the one replayed stream, so a new subscriber at
     * once receives the last BLE state seen while the stream is connected.
     */
    override fun connectionState(bookingId: String): Observable<Result<VehicleConnectionStatus>> =
        connectionStatusStream

    /**
     * Returns success at once when already connected, so a second SDK connect is not started.
     */
    override fun connect(bookingId: String): Observable<Result<Boolean>> {
        return when (sdk.isConnectedToVehicle()) {
            true -> Observable.just(Result.success(true))
            else -> RxOtaKeys.connect(sdk)
        }
    }

    /**
     * Mirrors connect: returns success at once when no vehicle is connected.
     */
    override fun disconnect(bookingId: String): Observable<Result<Boolean>> {
        return when (sdk.isConnectedToVehicle()) {
            false -> Observable.just(Result.success(true))
            else -> RxOtaKeys.disconnect(sdk)
        }
    }

    /**
     * Locks through vehicleInteraction, then chains disableIgnition through mapObservableSuccess,
     * so the final emitted Result comes from the ignition step. RxOtaKeys.lock is built here, but
     * the SDK call starts only on subscription, because Observable.create is lazy.
     */
    override fun lock(bookingId: String): Observable<Result<Boolean>> {
        return vehicleInteraction(
            bookingId = bookingId, continuation = RxOtaKeys.lock(sdk), tag = "lock"
        ).mapObservableSuccess { disableIgnition(bookingId) }
    }

    /**
     * Unlocks through vehicleInteraction, then chains enableIgnition through mapObservableSuccess,
     * so the final emitted Result comes from the ignition step.
     */
    override fun unlock(bookingId: String): Observable<Result<Boolean>> {
        return vehicleInteraction(
            bookingId, continuation = RxOtaKeys.unlock(sdk), tag = "unlock"
        ).mapObservableSuccess { enableIgnition(bookingId) }
    }

    /**
     * The Result value is true only when the vehicle reports DoorsState.LOCKED.
     */
    override fun isLocked(bookingId: String): Observable<Result<Boolean>> {
        return vehicleInteraction(
            bookingId, continuation = RxOtaKeys.isLocked(sdk), tag = "isLocked"
        )
    }

    override fun enableIgnition(bookingId: String): Observable<Result<Boolean>> {
        return vehicleInteraction(
            bookingId, continuation = RxOtaKeys.enableEngine(sdk), tag = "enableIgnition"
        )
    }

    override fun disableIgnition(bookingId: String): Observable<Result<Boolean>> {
        return vehicleInteraction(
            bookingId, continuation = RxOtaKeys.disableEngine(sdk), tag = "disableIgnition"
        )
    }

    override fun isIgnitionEnabled(bookingId: String): Observable<Result<Boolean>> =
        Observable.just(Result.error(ErrorCode.UNABLE_TO_GET_VEHICLE_DATA))

    /**
     * Each BluetoothState event is mapped to a connection status Result. replay(1).refCount()
     * shares one SDK registration among all subscribers and hands the latest value to late
     * subscribers. When the last subscriber leaves, refCount unsubscribes upstream, which fires
     * doOnUnsubscribe and unregisters the listener, and the next subscriber registers again.
     * doOnTerminate covers the upstream finishing or failing.
     */
    private fun registerConnectionListener(): Observable<Result<VehicleConnectionStatus>> {
        return RxOtaKeys.registerBleEvents(sdk, CONNECTION_LISTENER_ID)
            .map(ConnectionStatusResultMapper)
            .doOnUnsubscribe { sdk.unregisterBleEvent(CONNECTION_LISTENER_ID) }
            .doOnTerminate { sdk.unregisterBleEvent(CONNECTION_LISTENER_ID) }
            .replay(1)
            .refCount()
    }

    /**
     * Scans the SDK's local keys for one whose extId equals the booking key id and that is
     * enabled. It returns null when none matches, which sends callers down the sync-and-enable
     * path.
     */
    private fun enabledKey(keyId: String): OtaKey? =
        sdk.localKeys.firstOrNull { it.extId == keyId && it.isEnabled }

    /**
     * For example, currentKey = ("b1", true) gives true for "b1" and false for "b2", and ("b1",
     * false) gives false for both.
     */
    private fun isKeySet(bookingId: String): Boolean =
        currentKey.let { (keyBookingId, isSet) -> keyBookingId == bookingId && isSet }

    /**
     * currentKey is updated with the booking and the switch outcome as the switch emits. When no
     * enabled local key matches, this emits false and leaves currentKey unchanged, so the caller
     * takes the not-set branch.
     */
    private fun setKey(bookingId: String, key: OtaKeysKey): Observable<Boolean> {
        return enabledKey(key.keyId)
            ?.let {
                RxOtaKeys.switchToKey(sdk, it)
                    .doOnNext { isSet -> currentKey = bookingId to isSet }
            }
            ?: Observable.just(false)
    }

    /**
     * A booking already marked as set skips both the repository and the SDK. Otherwise the stored
     * key result is loaded and converted with otaKey(). A null at either step goes straight to
     * onKeyNotSet; otherwise the Boolean from setKey chooses the branch.
     */
    private fun <T> ensureCurrentKey(
        bookingId: String,
        onKeySet: () -> Observable<T>,
        onKeyNotSet: () -> Observable<T>
    ): Observable<T> {
        if (isKeySet(bookingId)) {
            return onKeySet()
        }
        return keyRepository.loadKeyResult(bookingId)
            ?.otaKey()
            ?.let { key ->
                setKey(bookingId, key)
                    .flatMap { isSet ->
                        if (isSet) {
                            onKeySet()
                        } else {
                            onKeyNotSet()
                        }
                    }
            }
            ?: onKeyNotSet()
    }

    /**
     * The same continuation observable and tag are passed to both handlers. The tag is what
     * recover uses to track repeated attempts.
     */
    internal fun vehicleInteraction(
        bookingId: String,
        continuation: Observable<Result<Boolean>>,
        tag: String
    ): Observable<Result<Boolean>> {
        return ensureCurrentKey(
            bookingId = bookingId,
            onKeySet = ConnectAndInteract(this, bookingId, continuation, tag),
            onKeyNotSet = InvalidKeyFallback(this, bookingId, tag, continuation)
        )
    }

    /**
     * Only key-related error codes lead to a refresh and retry. Any other code, or a tag already
     * flagged in recoveryInvocations, returns the original error unchanged. For example, a lock
     * that fails with KEY_TOO_LATE is retried, while BLUETOOTH_TIMEOUT is returned as is.
     */
    internal fun <T> recover(
        bookingId: String, error: Error, continuation: Continuation<T>
    ): Observable<Result<T>> {
        // Refreshes the key through the provider, whose addKey syncs, enables and switches the
        // new key, then RecoverTracker flags the tag and repeats the continuation.
        @Suppress("UNCHECKED_CAST")
        fun retry(keyBookingId: String): Observable<Result<T>> =
            RecoverRefreshMapper(this, RecoverTracker(this), continuation)(keyBookingId) as Observable<Result<T>>

        fun fail(failure: Error): Observable<Result<T>> = Observable.just(Result.error(failure))

        // A recovery already running for this interaction is not retried again
        if (recoveryInvocations[continuation.tag] == true) {
            return fail(error)
        }

        // These codes are the ones the BLE and API mappers below produce for key problems, such as
        // KEY_INVALIDATED mapped to INVALID_KEY or an enable failure mapped to
        // KEY_ACTIVATION_ERROR.
        val observable = when (error.errorCode) {
            ErrorCode.INVALID_KEY,
            ErrorCode.KEY_ACTIVATION_ERROR,
            ErrorCode.KEY_TOO_EARLY,
            ErrorCode.KEY_TOO_LATE,
            ErrorCode.KEY_GRACE_PERIOD,
            ErrorCode.KEY_NOT_FOUND,
                -> retry(bookingId)

            else -> fail(error)
        }

        // doOnNext clears the tag's flag on any emitted value, whether a success or an error
        // Result, so a later failure of the same interaction can start a new recovery.
        return observable
            .doOnNext {
                recoveryInvocations[continuation.tag] = false
            }
            .doOnSuccess {
                logger.d("OTAKeys", "[RECOVER] Recovered from: $error")
            }
            .doOnError {
                logger.d("OTAKeys", "[RECOVER] Failed to recover from: $error")
            }
    }

    /**
     * Takes the session token directly instead of metadata. The session Result is not inspected:
     * remoteKey runs after any emitted session Result, successful or not. first() keeps only the
     * first key Result.
     */
    fun addKey(sessionToken: String, keyId: String): Observable<Result<Boolean>> {
        // A key already stored on the device is used first, otherwise it is fetched after opening a session
        val otaKey = RxOtaKeys.localKey(sdk, keyId)
            .switchIfEmpty(RxOtaKeys.openSession(sdk, sessionToken).flatMap { RxOtaKeys.remoteKey(sdk, keyId) })
            .first()

        // Any failed key lookup is reported as KEY_NOT_FOUND, dropping the detail of the original
        // error.
        return otaKey.flatMap { result ->
            if (result.wasSuccessful()) {
                RxOtaKeys.switchToKey(sdk, result.value).map(AddKeyResultMapper)
            } else {
                Observable.just(Result.error<Boolean>(ErrorCode.KEY_NOT_FOUND))
            }
        }
    }

    /**
     * Wraps the switch outcome in a success Result, so a false switch still arrives as a success
     * holding false.
     */
    private object AddKeyResultMapper : Func1<Boolean, Result<Boolean>> {
        override fun call(used: Boolean?): Result<Boolean>? {
            return Result.success(used)
        }
    }

    /**
     * Stateless adapters. Each factory builds its Observable with Observable.create, so the SDK
     * call starts only on subscription, and every new subscription issues a new SDK call.
     */
    internal object RxOtaKeys {
        /**
         * The BLE enum name appears both in the message and as the fourth Error argument. For
         * example, the message "Unable to lock doors" with TIME_OUT_ACTION gives code
         * BLUETOOTH_TIMEOUT and the text "Unable to lock doors: bleError=TIME_OUT_ACTION".
         * Locale.ENGLISH keeps the formatting the same whatever the device locale.
         */
        internal fun createBleError(msg: String, bleError: BleError, fallbackErrorCode: ErrorCode) =
            Error(
                mapErrorCode(bleError, fallbackErrorCode),
                String.format(Locale.ENGLISH, "%s: bleError=%s", msg, bleError.name),
                null,
                bleError.name,
            )

        /**
         * Groups three key-state errors into INVALID_KEY and three time-outs into
         * BLUETOOTH_TIMEOUT. Unlisted BLE errors take the caller's fallback, so the same unlisted
         * error becomes UNABLE_TO_LOCK_DOORS from lock and UNABLE_TO_CONNECT from connect.
         */
        private fun mapErrorCode(error: BleError, fallbackErrorCode: ErrorCode): ErrorCode =
            when (error) {
                BleError.OPERATION_IN_PROGRESS -> ErrorCode.BLUETOOTH_OPERATION_IN_PROGRESS
                BleError.BLUETOOTH_OFF -> ErrorCode.BLUETOOTH_OFF
                BleError.CONNECTION_ERROR -> ErrorCode.BLUETOOTH_CONNECTION_ERROR
                BleError.KEY_INVALID,
                BleError.KEY_INVALIDATED,
                BleError.KEY_DEPRECATED,
                    -> ErrorCode.INVALID_KEY

                BleError.KEY_TOO_EARLY -> ErrorCode.KEY_TOO_EARLY
                BleError.KEY_TOO_LATE -> ErrorCode.KEY_TOO_LATE
                BleError.GRACE_PERIOD -> ErrorCode.KEY_GRACE_PERIOD
                BleError.NOT_CONNECTED -> ErrorCode.BLUETOOTH_NOT_CONNECTED
                BleError.DEVICE_NOT_FOUND -> ErrorCode.DEVICE_NOT_FOUND
                BleError.TIME_OUT_ACTION,
                BleError.TIME_OUT_CONNECTION,
                BleError.TIME_OUT_VEHICLE_DATA,
                    -> ErrorCode.BLUETOOTH_TIMEOUT

                BleError.ALREADY_CONNECTED -> ErrorCode.BLUETOOTH_ALREADY_CONNECTED
                else -> fallbackErrorCode
            }

        /**
         * The code comes from ApiErrorMapper, with OTA_API_ERROR as the default fallback. The API
         * return code, as text, is the fourth Error argument. For example, ApiCode.ACCESS_DENIED
         * maps to ErrorCode.ACCESS_DENIED whatever fallback was given.
         */
        internal fun createOtaApiError(
            msg: String,
            httpStatus: HttpStatus,
            apiCode: ApiCode,
            fallbackErrorCode: ErrorCode = ErrorCode.OTA_API_ERROR
        ) =
            Error(
                ApiErrorMapper(apiCode, fallbackErrorCode),
                String.format(
                    Locale.ENGLISH,
                    "%s: status=%s, apiCode=%s",
                    msg,
                    httpStatus.name,
                    apiCode.name
                ),
                null,
                apiCode.returnCode.toString(),
            )

        /**
         * Has no onErrorReturn, so an exception thrown by the SDK call reaches the subscriber as
         * an Observable error; initialize turns that into a Result.
         */
        fun openSession(sdk: OtaKeysService, sessionToken: String): Observable<Result<Boolean>> {
            return Observable.create(OpenSessionCall(sessionToken, sdk), Emitter.BackpressureMode.LATEST)
        }

        /**
         * ConnectErrorMapper turns thrown exceptions into Results, so subscribers only ever see
         * Results. BLE failures already arrive as error Results from the callback.
         */
        fun connect(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(ConnectAction<Boolean>(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(ConnectErrorMapper)

        fun disconnect(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(DisconnectAction<Boolean>(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(DisconnectErrorMapper)

        fun lock(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(LockCall(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(LockErrorMapper)

        fun unlock(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(UnlockCall(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(UnlockErrorMapper)

        fun isLocked(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(IsLockedCall(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(IsLockedErrorMapper)

        fun disableEngine(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(DisableEngineAction<Boolean>(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(DisableEngineErrorMapper)

        fun enableEngine(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(EnableEngineAction<Boolean>(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(EnableEngineErrorMapper)

        /**
         * concat subscribes to the remote lookup only if the local one completes without a match.
         * firstOrDefault then takes the first Result, so a local hit never calls the API, and a
         * remote error Result is passed on as is. INVALID_KEY is used only when both sources emit
         * nothing.
         */
        fun synchronizedKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> {
            return Observable.concat(
                localKey(sdk, keyId),
                remoteKey(sdk, keyId),
            )
                .firstOrDefault(Result.error(ErrorCode.INVALID_KEY))
        }

        /**
         * The list is read from sdk.localKeys when this method is called, not when the Observable
         * is subscribed.
         */
        private fun localKeys(sdk: OtaKeysService): Observable<Result<OtaKey>> =
            Observable.from(sdk.localKeys).map { result -> Result.success(result) }

        /**
         * takeFirst completes empty when no key has the id. That empty completion is what lets
         * concat and switchIfEmpty fall through to the remote lookup.
         */
        fun localKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> =
            localKeys(sdk).takeFirst(LocalKeyFilter(keyId))

        fun remoteKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> {
            return Observable.create(
                RemoteKeyCall(keyId, sdk),
                Emitter.BackpressureMode.LATEST
            )
        }

        /**
         * A key that is already enabled is emitted back unchanged without an API call.
         */
        fun enableKey(sdk: OtaKeysService, key: OtaKey): Observable<Result<OtaKey>> {
            return Observable.create(EnableKeyAction<Boolean>(key, sdk), Emitter.BackpressureMode.LATEST)
        }

        /**
         * Emits true without calling the SDK when the key is already in use. There is no error
         * path, and the emitted value is a plain Boolean rather than a Result.
         */
        fun switchToKey(sdk: OtaKeysService, key: OtaKey): Observable<Boolean> {
            return Observable.create(SwitchToKeyCall(key, sdk), Emitter.BackpressureMode.LATEST)
        }

        /**
         * Never completes on its own. Each state change is emitted, and the listener is removed
         * only by the hooks the caller attaches.
         */
        fun registerBleEvents(sdk: OtaKeysService, listenerId: Int): Observable<BluetoothState> {
            return Observable.create(RegisterBleEventsCall(sdk, listenerId), Emitter.BackpressureMode.LATEST)
        }

        //region connect
        private class ConnectAction<T>(private val sdk: OtaKeysService) : Action1<Emitter<Result<Boolean>>> {
            /**
             * Runs on each subscription and starts a new connection attempt.
             */
            override fun call(emitter: Emitter<Result<Boolean>>) {
                sdk.connect(false, ConnectCallback(emitter))
            }
        }

        /**
         * Only thrown exceptions reach here; callback failures are emitted as values. A
         * CoreException keeps its message under ACCESS_DENIED.
         */
        private object ConnectErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(error: Throwable): Result<Boolean> {
                return when (error) {
                    is IllegalStateException -> Result.error(ErrorCode.NO_ACTIVE_KEY)
                    is CoreException -> Result.error(Error(ErrorCode.ACCESS_DENIED, error.message))
                    else -> Result.error(ErrorCode.UNABLE_TO_CONNECT)
                }
            }
        }

        /**
         * Each outcome emits one Result and then completes, so chained steps such as
         * mapObservableSuccess see a single value.
         */
        private class ConnectCallback(private val emitter: Emitter<Result<Boolean>>) : BleConnectionCallback() {
            override fun onConnected() {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
            }

            /**
             * The error is emitted as a value rather than through onError, so it bypasses
             * ConnectErrorMapper and carries the mapped BLE code.
             */
            override fun onBleError(bleError: BleError) {
                val error = createBleError("Unable to connect to vehicle", bleError, ErrorCode.UNABLE_TO_CONNECT)
                emitter.onNext(Result.error(error))
                emitter.onCompleted()
            }
        }
        //endregion
        //region disableEngine
        private object DisableEngineErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(error: Throwable): Result<Boolean> {
                return when (error) {
                    is IllegalStateException -> Result.error(ErrorCode.NO_ACTIVE_KEY)
                    else -> Result.error(ErrorCode.UNABLE_TO_DISABLE_ENGINE)
                }
            }
        }

        /**
         * Like the other engine and door callbacks, it ends the stream after one Result, whether
         * the outcome is success or BLE error.
         */
        private class DisableEngineCallback(private val emitter: Emitter<Result<Boolean>>) : BleDisableEngineCallback() {
            override fun onBleError(bleError: BleError) {
                emitter.onNext(Result.error(createBleError("Unable to disable engine", bleError, ErrorCode.UNABLE_TO_DISABLE_ENGINE)))
                emitter.onCompleted()
            }
            override fun onDisableEngine() {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
            }
        }

        private class DisableEngineAction<T>(private val sdk: OtaKeysService): Action1<Emitter<Result<Boolean>>> {
            override fun call(emitter: Emitter<Result<Boolean>>) {
                sdk.disableEngine(false, DisableEngineCallback(emitter))
            }
        }
        //endregion
        //region disconnect
        private object DisconnectErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(error: Throwable): Result<Boolean> {
                return when (error) {
                    is IllegalStateException -> Result.error(ErrorCode.NO_ACTIVE_KEY)
                    is CoreException -> Result.error(Error(ErrorCode.ACCESS_DENIED, error.message))
                    else -> Result.error(ErrorCode.UNABLE_TO_DISCONNECT)
                }
            }
        }

        private class DisconnectAction<T>(private val sdk: OtaKeysService): Action1<Emitter<Result<Boolean>>> {
            override fun call(emitter: Emitter<Result<Boolean>>) {
                sdk.disconnect(DisconnectCallback(emitter))
            }
        }

        /**
         * Mirrors ConnectCallback, with UNABLE_TO_DISCONNECT as the fallback for unlisted BLE
         * errors.
         */
        private class DisconnectCallback(private val emitter: Emitter<Result<Boolean>>) : BleDisconnectionCallback() {
            override fun onDisconnected() {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
            }

            override fun onBleError(bleError: BleError) {
                val error = createBleError("Unable to disconnect", bleError, ErrorCode.UNABLE_TO_DISCONNECT)
                emitter.onNext(Result.error(error))
                emitter.onCompleted()
            }
        }
        //endregion
        //region enableEngine
        private object EnableEngineErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(error: Throwable): Result<Boolean> {
                return when (error) {
                    is IllegalStateException -> Result.error(ErrorCode.NO_ACTIVE_KEY)
                    else -> Result.error(ErrorCode.UNABLE_TO_ENABLE_ENGINE)
                }
            }
        }

        private class EnableEngineCallback(private val emitter: Emitter<Result<Boolean>>) : BleEnableEngineCallback() {
            override fun onBleError(bleError: BleError) {
                emitter.onNext(Result.error(createBleError("Unable to enable engine", bleError, ErrorCode.UNABLE_TO_ENABLE_ENGINE)))
                emitter.onCompleted()
            }
            override fun onEnableEngine() {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
            }
        }

        private class EnableEngineAction<T>(private val sdk: OtaKeysService): Action1<Emitter<Result<Boolean>>> {
            override fun call(emitter: Emitter<Result<Boolean>>) {
                sdk.enableEngine(false, EnableEngineCallback(emitter))
            }
        }
        //endregion
        //region enableKey
        private class EnableKeyAction<T>(private val key: OtaKey, private val sdk: OtaKeysService) : Action1<Emitter<Result<OtaKey>>> {
            /**
             * An already enabled key completes at once. Otherwise the enable request is built from
             * the key's otaId, not its extId.
             */
            override fun call(emitter: Emitter<Result<OtaKey>>) {
                if (key.isEnabled) {
                    emitter.onNext(Result.success(key))
                    emitter.onCompleted()
                } else {
                    val request = OtaKeyRequest.EnableKeyBuilder(key.otaId).create()
                    sdk.enableKey(request, EnableKeyApiCallback(emitter))
                }
            }
        }

        private class EnableKeyApiCallback(private val emitter: Emitter<Result<OtaKey>>) : EnableKeyCallback {
            override fun onEnableKey(enabledKey: OtaKey) {
                emitter.onNext(Result.success(enabledKey))
                emitter.onCompleted()
            }
            /**
             * API failures fall back to KEY_ACTIVATION_ERROR, which recover treats as a retryable
             * key error.
             */
            override fun onApiError(httpStatus: HttpStatus, apiCode: ApiCode) {
                emitter.onNext(Result.error(createOtaApiError("Enable key error", httpStatus, apiCode, ErrorCode.KEY_ACTIVATION_ERROR)))
                emitter.onCompleted()
            }
        }
        //endregion
        //region isLocked
        private open class IsLockedCallback(private val emitter: Emitter<Result<Boolean>>) : BleVehicleDataCallback() {
            // The fallback code of a BLE error
            open val key: ErrorCode = ErrorCode.UNABLE_TO_GET_VEHICLE_DATA

            /**
             * Reads key, so a subclass can change the fallback code by overriding it.
             */
            override fun onBleError(bleError: BleError) {
                emitter.onNext(Result.error(createBleError("Unable to get vehicle data", bleError, key)))
                emitter.onCompleted()
            }

            /**
             * Any door state other than LOCKED gives false.
             */
            override fun onVehicleDataUpdated(vehicleData: OtaLastVehicleData) {
                emitter.onNext(Result.success(vehicleData.doorsState == DoorsState.LOCKED))
                emitter.onCompleted()
            }
        }
        //endregion

        // Maps an api code to an error code, keeping the fallback for unknown codes
        private object ApiErrorMapper : (ApiCode, ErrorCode) -> ErrorCode {
            override fun invoke(apiCode: ApiCode, fallbackErrorCode: ErrorCode): ErrorCode {
                var errorCode = fallbackErrorCode

                when (apiCode) {
                    ApiCode.ACCESS_DENIED -> errorCode = ErrorCode.ACCESS_DENIED
                    // A key-access denial counts as INVALID_KEY, which makes it eligible for
                    // recover.
                    ApiCode.ERROR_KEY_ACCESS_DENIED_ID -> errorCode = ErrorCode.INVALID_KEY
                    ApiCode.ERROR_CLIENT_PUTBACK_KEY_NOT_ALLOW_LOCATION -> errorCode = ErrorCode.INCORRECT_CHECKIN_LOCATION
                    ApiCode.ERROR_CLIENT_PUTBACK_KEY_NOT_ALLOW_ENGINE -> errorCode = ErrorCode.INCORRECT_ENGINE_STATE
                    else -> {}
                }

                return errorCode
            }
        }

        private class IsLockedCall @JvmOverloads constructor(private val sdk: OtaKeysService) :
            Action1<Emitter<Result<Boolean>>> {

            /**
             * Requests vehicle data and uses only the door state from the answer.
             */
            override fun call(emitter: Emitter<Result<Boolean>>) {
                sdk.getVehicleData(object : IsLockedCallback(emitter) {
                    override val key: ErrorCode
                        get() = ErrorCode.UNABLE_TO_ENABLE_ENGINE
                })
            }
        }

        private object IsLockedErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(e: Throwable?): Result<Boolean> {
                if(e is IllegalStateException) {
                    return Result.error(ErrorCode.NO_ACTIVE_KEY)
                }

                return Result.error(ErrorCode.UNABLE_TO_ENABLE_ENGINE)
            }
        }


        /**
         * Error Results never match. Matching uses extId, the external id that the booking key
         * carries.
         */
        private class LocalKeyFilter(private val keyId: String) : Func1<Result<OtaKey>, Boolean> {

            override fun call(result: Result<OtaKey>): Boolean {
                return if (result.wasSuccessful()) {
                    result.value.extId == keyId
                } else false
            }
        }

        /**
         * onLockingDoors is a progress callback and is ignored; only onLockPerformed or onBleError
         * end the stream.
         */
        private class LockCall(private val sdk: OtaKeysService) :
            Action1<Emitter<Result<Boolean>>> {
            override fun call(emitter: Emitter<Result<Boolean>>) {
                val callback = object : BleLockDoorsCallback() {
                    override fun onLockingDoors() {
                        return
                    }

                    // A false outcome becomes UNABLE_TO_LOCK_DOORS. Unlike unlock, lock does not
                    // report false as a success.
                    override fun onLockPerformed(b: Boolean) {
                        if (b) {
                            emitter.onNext(Result.success(b))
                        } else {
                            emitter.onNext(Result.error(ErrorCode.UNABLE_TO_LOCK_DOORS))
                        }
                        emitter.onCompleted()
                    }

                    override fun onBleError(bleError: BleError) {
                        emitter.onNext(
                            Result.error(
                                createBleError(
                                    "Unable to lock doors",
                                    bleError,
                                    ErrorCode.UNABLE_TO_LOCK_DOORS
                                )
                            )
                        )
                        emitter.onCompleted()
                    }
                }

                sdk.lockDoors(false, callback)
            }

        }

        private object LockErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(throwable: Throwable): Result<Boolean>? {
                if(throwable is IllegalStateException) {
                    return Result.error(ErrorCode.NO_ACTIVE_KEY)
                }
                return Result.error(ErrorCode.UNABLE_TO_LOCK_DOORS)
            }
        }


        /**
         * The session request is built from the token alone, and a successful authentication emits
         * true.
         */
        private class OpenSessionCall @JvmOverloads constructor(
            private val sessionToken: String,
            private val sdk: OtaKeysService
        ) : Action1<Emitter<Result<Boolean>>> {

            override fun call(emitter: Emitter<Result<Boolean>>) {
                val request =
                    OtaSessionRequest.AccessDeviceBuilder(sessionToken)
                        .create()

                val sdkCallback = object : AuthenticateCallback {
                    override fun onAuthenticated() {
                        emitter.onNext(Result.success(true))
                        emitter.onCompleted()
                    }

                    // Uses the default OTA_API_ERROR fallback, so only the api codes that
                    // ApiErrorMapper lists get a specific error code.
                    override fun onApiError(httpStatus: HttpStatus, apiCode: ApiCode) {
                        emitter.onNext(
                            Result.error(
                                createOtaApiError(
                                    "Unable to Open session",
                                    httpStatus,
                                    apiCode
                                )
                            )
                        )
                        emitter.onCompleted()
                    }
                }

                sdk.openSession(request, sdkCallback)
            }
        }

        /**
         * Only Bluetooth state changes are forwarded, and action events are ignored. onCompleted
         * is never called here, so the stream stays open until it is unsubscribed.
         */
        private class RegisterBleEventsCall(private val sdk: OtaKeysService, private val bluetoothId: Int) : Action1<Emitter<BluetoothState>> {
            override fun call(emitter: Emitter<BluetoothState>) {
                sdk.registerBleEvents(bluetoothId, object: BleListener {
                    override fun onBluetoothStateChanged(newState: BluetoothState, prevState: BluetoothState) {
                        emitter.onNext(newState)
                    }

                    override fun onActionPerformed(otaOperation: OtaOperation, otaState: OtaState) {
                    }
                })

            }
        }

        /**
         * Looks the key up by external id. API failures fall back to KEY_NOT_FOUND, a code that
         * recover retries.
         */
        private class RemoteKeyCall @JvmOverloads constructor(
            private val keyId: String,
            private val sdk: OtaKeysService
        ) : Action1<Emitter<Result<OtaKey>>> {

            override fun call(emitter: Emitter<Result<OtaKey>>) {

                val request = OtaKeyRequest.GetKeyBuilder().setExtId(keyId).create()

                val sdkCallback = object : GetKeyCallback {
                    override fun onGetKey(otaKey: OtaKey) {
                        emitter.onNext(Result.success(otaKey))
                        emitter.onCompleted()
                    }

                    override fun onApiError(httpStatus: HttpStatus, apiCode: ApiCode) {
                        emitter.onNext(
                            Result.error(
                                createOtaApiError(
                                    "Unable to get key",
                                    httpStatus,
                                    apiCode,
                                    ErrorCode.KEY_NOT_FOUND
                                )
                            )
                        )
                        emitter.onCompleted()
                    }
                }

                sdk.getKey(request, sdkCallback)
            }

        }

        /**
         * When a switch is needed, it emits the isUsed flag of the key returned by the SDK
         * callback, so the Boolean reflects what the SDK reports after the switch.
         */
        private class SwitchToKeyCall(private val key: OtaKey, private val sdk: OtaKeysService) :
            Action1<Emitter<Boolean>> {

            override fun call(emitter: Emitter<Boolean>) {
                if (key.isUsed) {
                    emitter.onNext(true)
                    emitter.onCompleted()
                } else {
                    val sdkCallback = object : SwitchToKeyCallback {
                        override fun onKeySwitched(usedKey: OtaKey) {
                            emitter.onNext(usedKey.isUsed)
                            emitter.onCompleted()
                        }
                    }

                    sdk.switchToKey(key, sdkCallback)
                }
            }
        }

        /**
         * onUnlockingDoors is ignored. The outcome Boolean is passed through as a success even
         * when it is false, so callers must check the value itself.
         */
        private class UnlockCall(private val sdk: OtaKeysService) :
            Action1<Emitter<Result<Boolean>>> {
            override fun call(emitter: Emitter<Result<Boolean>>) {
                val callback = object : BleUnlockDoorsCallback() {
                    override fun onUnlockingDoors() {
                        return
                    }

                    override fun onUnlockPerformed(b: Boolean) {
                        emitter.onNext(Result.success(b))
                        emitter.onCompleted()
                    }

                    override fun onBleError(bleError: BleError) {
                        emitter.onNext(
                            Result.error(
                                createBleError(
                                    "Unable to unlock doors",
                                    bleError,
                                    ErrorCode.UNABLE_TO_UNLOCK_DOORS
                                )
                            )
                        )
                        emitter.onCompleted()
                    }
                }

                sdk.unlockDoors(false, callback)
            }

        }

        /**
         * Mirrors LockErrorMapper: an IllegalStateException is read as no active key, and any
         * other throwable becomes UNABLE_TO_UNLOCK_DOORS.
         */
        private object UnlockErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(throwable: Throwable?): Result<Boolean>? {
                if(throwable is IllegalStateException) {
                    return Result.error(ErrorCode.NO_ACTIVE_KEY)
                }

                return Result.error(ErrorCode.UNABLE_TO_UNLOCK_DOORS)
            }
        }

    }
}
