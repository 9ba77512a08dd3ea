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
import com.otakeys.sdk.service.api.enumerator.ApiCode
import com.otakeys.sdk.service.api.enumerator.HttpStatus
import com.otakeys.sdk.service.api.enumerator.Url
import com.otakeys.sdk.service.ble.enumerator.BleError
import com.otakeys.sdk.service.ble.enumerator.BluetoothState
import com.otakeys.sdk.service.core.callback.ServiceStateCallback
import com.otakeys.sdk.service.`object`.response.OtaKey
import rx.Emitter
import rx.Observable
import java.util.Locale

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
         * The same id must be used to register and unregister the BLE listener.
         */
        const val CONNECTION_LISTENER_ID = 0

        /**
         * Any environment not listed falls back to SANDBOX.
         */
        fun mapEnvironment(environment: OtaEnvironment): Url = when (environment) {
            OtaEnvironment.LOCALHOST -> Url.LOCALHOST
            OtaEnvironment.QA -> Url.QA
            OtaEnvironment.PRODUCTION -> Url.PRODUCTION
            else -> Url.SANDBOX
        }
    }

    interface Initializer {
        fun initialize(sdk: OtaKeysService)
    }

    /**
     * tag keys the recovery flag. fn is invoked again after the key has been refreshed.
     */
    data class Continuation<T>(val tag: String, val fn: () -> Observable<Result<T>>)

    private var provider: KeyServiceProvider? = null

    /**
     * Assigned only in onServiceReady. Any call that touches sdk before the service is ready
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var sdk: OtaKeysService
    private lateinit var connectionStatusStream: Observable<Result<VehicleConnectionStatus>>
    /**
     * Holds the booking id and whether switchToKey succeeded for it. The false flag keeps isKeySet
     * false until setKey records a switch.
     */
    private var currentKey: Pair<String, Boolean> = "" to false
    private var recoveryInvocations = mutableMapOf<String, Boolean>()

    init {
        app.setOnListenService(object : ServiceStateCallback {
            override fun onServiceReady(service: OtaKeysService) {
                // sdk must be assigned before registerConnectionListener, which reads it.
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

    override fun initialize(metaData: Map<KeyServiceMetadata, Any?>): Observable<Result<Boolean>> {
        // The session token and the access device id are both required. If either is missing, the
        // result is UNABLE_TO_OPEN_OTA_SESSION without calling the SDK.
        return KeyServiceMetadata.sessionToken(metaData)
            ?.let { token ->
                KeyServiceMetadata.accessDevice(metaData)?.let { deviceId -> token to deviceId }
            }
            ?.let { (token, deviceId) ->
                RxOtaKeys.openSession(sdk, token)
                    .doOnSuccess {
                        // Credentials are stored only after the session opened.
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

    override fun deinitialize() {
        // Deleting credentials makes metadata() return an empty map afterwards.
        sdk.closeSession()
        credentialsRepository.delete()
    }

    /**
     * Only the access device id is exposed; the session token is not.
     */
    override fun metadata(): Map<KeyServiceMetadata, Any?> = credentialsRepository
        .load()
        ?.let { mapOf(KeyServiceMetadata.ACCESS_DEVICE to it.accessDevice) }
        ?: mapOf()

    override fun initialMetadata(): Map<KeyServiceMetadata, Any?> {
        return mapOf(KeyServiceMetadata.ACCESS_DEVICE_TOKEN to sdk.getAccessDeviceToken(true))
    }

    override fun addKey(bookingId: String, keyResult: KeyResult): Observable<Result<Boolean>> {
        if (keyResult !is KeyResult.OtaKeys) {
            return Observable.just(Result.error(ErrorCode.INVALID_KEY_PROVIDER))
        }

        val keyId = keyResult.key.keyId
        // A local key that is already enabled is switched to directly, skipping sync and enable.
        // addKey never updates currentKey; only setKey does.
        return enabledKey(keyId)
            ?.let {
                RxOtaKeys.switchToKey(sdk, it).map { used -> Result.success(used) }
            }
            ?: run {
                return RxOtaKeys.synchronizedKey(sdk, keyId)
                    .mapObservableSuccess { otaKey -> RxOtaKeys.enableKey(sdk, otaKey) }
                    .mapObservableSuccess { otaKey ->
                        RxOtaKeys.switchToKey(sdk, otaKey).map { used -> Result.success(used) }
                    }
            }
    }

    override fun removeKey(bookingId: String) {
        keyRepository.deleteKey(bookingId)
    }

    override fun validateCheckin(bookingId: String): Observable<Result<Boolean>> {
        return Observable.just(Result.success(true))
    }

    override fun connectionState(bookingId: String): Observable<Result<VehicleConnectionStatus>> =
        connectionStatusStream

    override fun connect(bookingId: String): Observable<Result<Boolean>> {
        // Connecting while already connected is treated as success without calling the SDK.
        return when (sdk.isConnectedToVehicle()) {
            true -> Observable.just(Result.success(true))
            else -> RxOtaKeys.connect(sdk)
        }
    }

    /**
     * Disconnecting while not connected is treated as success without calling the SDK.
     */
    override fun disconnect(bookingId: String): Observable<Result<Boolean>> {
        return when (sdk.isConnectedToVehicle()) {
            false -> Observable.just(Result.success(true))
            else -> RxOtaKeys.disconnect(sdk)
        }
    }

    /**
     * The RxOtaKeys Observables are built eagerly but are created with Observable.create, so
     * nothing reaches the vehicle until subscription. Ignition is disabled after the lock result
     * through mapObservableSuccess.
     */
    override fun lock(bookingId: String): Observable<Result<Boolean>> {
        return vehicleInteraction(
            bookingId = bookingId, continuation = RxOtaKeys.lock(sdk), tag = "lock"
        ).mapObservableSuccess { disableIgnition(bookingId) }
    }

    override fun unlock(bookingId: String): Observable<Result<Boolean>> {
        return vehicleInteraction(
            bookingId, continuation = RxOtaKeys.unlock(sdk), tag = "unlock"
        ).mapObservableSuccess { enableIgnition(bookingId) }
    }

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

    /**
     * Ignition state cannot be read here, so this always reports an error.
     */
    override fun isIgnitionEnabled(bookingId: String): Observable<Result<Boolean>> =
        Observable.just(Result.error(ErrorCode.UNABLE_TO_GET_VEHICLE_DATA))

    /**
     * replay(1).refCount() shares a single BLE registration among all subscribers, and late
     * subscribers get the last status. The listener is unregistered once the last subscriber
     * leaves or the source terminates.
     */
    private fun registerConnectionListener(): Observable<Result<VehicleConnectionStatus>> {
        return RxOtaKeys.registerBleEvents(sdk, CONNECTION_LISTENER_ID)
            .map(connectionStatusMapper)
            .doOnUnsubscribe { sdk.unregisterBleEvent(CONNECTION_LISTENER_ID) }
            .doOnTerminate { sdk.unregisterBleEvent(CONNECTION_LISTENER_ID) }
            .replay(1)
            .refCount()
    }

    /**
     * Matches the booking's keyId against extId and ignores disabled keys.
     */
    private fun enabledKey(keyId: String): OtaKey? =
        sdk.localKeys.firstOrNull { it.extId == keyId && it.isEnabled }

    private fun isKeySet(bookingId: String): Boolean =
        currentKey.let { (keyBookingId, isSet) -> keyBookingId == bookingId && isSet }

    private fun setKey(bookingId: String, key: OtaKeysKey): Observable<Boolean> {
        return enabledKey(key.keyId)
            ?.let {
                RxOtaKeys.switchToKey(sdk, it)
                    .doOnNext { isSet -> currentKey = bookingId to isSet }
            }
            ?: Observable.just(false)
    }

    private fun <T> ensureCurrentKey(
        bookingId: String,
        onKeySet: () -> Observable<T>,
        onKeyNotSet: () -> Observable<T>
    ): Observable<T> {
        // A booking already marked current skips another switchToKey call.
        if (isKeySet(bookingId)) {
            return onKeySet()
        }
        // A booking with no stored key result, or one that is not an OTA key, goes straight to
        // onKeyNotSet.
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

    internal fun vehicleInteraction(
        bookingId: String,
        continuation: Observable<Result<Boolean>>,
        tag: String
    ): Observable<Result<Boolean>> {
        return ensureCurrentKey(
            bookingId = bookingId,
            onKeySet = keySetInteraction(bookingId, continuation, tag),
            onKeyNotSet = keyNotSetInteraction(bookingId, tag, continuation)
        )
    }

    internal fun <T> recover(
        bookingId: String, error: Error, continuation: Continuation<T>
    ): Observable<Result<T>> {
        // Re-runs addKey with the stored key result, which syncs, enables and switches the key
        // again. With no stored result this yields KEY_NOT_FOUND.
        fun refreshKey(keyBookingId: String): Observable<Result<Boolean>> =
            keyRepository.loadKeyResult(keyBookingId)
                ?.let { addKey(keyBookingId, it) }
                ?: Observable.just(Result.error(ErrorCode.KEY_NOT_FOUND))

        fun retry(keyBookingId: String): Observable<Result<T>> {
            // The flag is set before the key refresh is subscribed, so a recover call raised
            // during the refresh or the repeated continuation sees it already set.
            recoveryInvocations[continuation.tag] = true
            return refreshKey(keyBookingId).mapObservableSuccess { continuation.fn() }
        }

        fun fail(failure: Error): Observable<Result<T>> = Observable.just(Result.error(failure))

        // A recovery already running for this interaction is not retried again
        if (recoveryInvocations[continuation.tag] == true) {
            return fail(error)
        }

        val observable = when (error.errorCode) {
            // Only key-validity errors are worth re-adding the key for. Bluetooth and other errors
            // are passed through unchanged.
            ErrorCode.INVALID_KEY,
            ErrorCode.KEY_ACTIVATION_ERROR,
            ErrorCode.KEY_TOO_EARLY,
            ErrorCode.KEY_TOO_LATE,
            ErrorCode.KEY_GRACE_PERIOD,
            ErrorCode.KEY_NOT_FOUND,
                -> retry(bookingId)

            else -> fail(error)
        }

        return observable
            .doOnNext {
                // Cleared on the first emitted item of any kind, including an error Result from
                // fail(), so the next independent failure may retry again.
                recoveryInvocations[continuation.tag] = false
            }
            .doOnSuccess {
                logger.d("OTAKeys", "[RECOVER] Recovered from: $error")
            }
            .doOnError {
                logger.d("OTAKeys", "[RECOVER] Failed to recover from: $error")
            }
    }

    internal object RxOtaKeys {
        /**
         * For example, msg "lock" with TIME_OUT_ACTION gives code BLUETOOTH_TIMEOUT and message
         * "lock: bleError=TIME_OUT_ACTION". The BleError name is kept as the last field.
         */
        internal fun createBleError(msg: String, bleError: BleError, fallbackErrorCode: ErrorCode) =
            Error(
                mapErrorCode(bleError, fallbackErrorCode),
                String.format(Locale.ENGLISH, "%s: bleError=%s", msg, bleError.name),
                null,
                bleError.name,
            )

        /**
         * Any BleError not listed maps to the caller's fallback code.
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
         * The message reads "msg: status=<HttpStatus name>, apiCode=<ApiCode name>". The last
         * field is the numeric return code of the ApiCode as text.
         */
        internal fun createOtaApiError(
            msg: String,
            httpStatus: HttpStatus,
            apiCode: ApiCode,
            fallbackErrorCode: ErrorCode = ErrorCode.OTA_API_ERROR
        ) =
            Error(
                apiErrorCodeMapper(apiCode, fallbackErrorCode),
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

        fun openSession(sdk: OtaKeysService, sessionToken: String): Observable<Result<Boolean>> {
            // LATEST keeps only the newest item when downstream is slow. No error handler is
            // attached here; initialize maps session errors itself.
            return Observable.create(openSessionEmitter(sessionToken, sdk), Emitter.BackpressureMode.LATEST)
        }

        /**
         * Errors are turned into a Result by the handler, so subscribers get an error Result
         * instead of onError.
         */
        fun connect(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(connectEmitter(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(connectErrorHandler)

        fun disconnect(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(disconnectEmitter(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(disconnectErrorHandler)

        fun lock(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(lockEmitter(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(lockErrorHandler)

        fun unlock(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(unlockEmitter(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(unlockErrorHandler)

        fun isLocked(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(isLockedEmitter(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(isLockedErrorHandler)

        fun disableEngine(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(disableEngineEmitter(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(disableEngineErrorHandler)

        fun enableEngine(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable
                .create(enableEngineEmitter(sdk), Emitter.BackpressureMode.LATEST)
                .onErrorReturn(enableEngineErrorHandler)

        /**
         * concat subscribes to the remote lookup only if the local lookup completes empty. Once a
         * local match is found, the remote key is never fetched. If both lookups are empty, the
         * result is INVALID_KEY.
         */
        fun synchronizedKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> {
            return Observable.concat(
                localKey(sdk, keyId),
                remoteKey(sdk, keyId),
            )
                .firstOrDefault(Result.error(ErrorCode.INVALID_KEY))
        }

        /**
         * sdk.localKeys is read when this method is called, not when the Observable is subscribed.
         */
        private fun localKeys(sdk: OtaKeysService): Observable<Result<OtaKey>> =
            Observable.from(sdk.localKeys).map { result -> Result.success(result) }

        /**
         * Emits the first matching key, or completes empty so that remoteKey runs.
         */
        private fun localKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> =
            localKeys(sdk).takeFirst(localKeyFilter(keyId))

        private fun remoteKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> {
            return Observable.create(
                remoteKeyEmitter(keyId, sdk),
                Emitter.BackpressureMode.LATEST
            )
        }

        fun enableKey(sdk: OtaKeysService, key: OtaKey): Observable<Result<OtaKey>> {
            return Observable.create(enableKeyEmitter(key, sdk), Emitter.BackpressureMode.LATEST)
        }

        fun switchToKey(sdk: OtaKeysService, key: OtaKey): Observable<Boolean> {
            return Observable.create(switchToKeyEmitter(key, sdk), Emitter.BackpressureMode.LATEST)
        }

        fun registerBleEvents(sdk: OtaKeysService, listenerId: Int): Observable<BluetoothState> {
            return Observable.create(bleEventsEmitter(sdk, listenerId), Emitter.BackpressureMode.LATEST)
        }
    }
}
