/*
 * Drives a vehicle through the TACS SDK for one booking at a time, and wraps door, ignition and
 * connection requests as Rx observables of Result values. Each door or ignition request goes
 * through ensureServiceGrant. It uses the grant that is already active, or it loads the stored key
 * bundle from KeyRepository and activates that bundle, then picks a connect path or a fallback
 * path. The SDK calls this class back, and the calls are forwarded to mTacsDelegate; each RxTacs
 * request is given a register lambda that replaces that delegate. Results of INVALID_KEY or
 * NOT_PERMITTED go to recover, which refreshes the key and retries the operation under its
 * continuation tag.
 */
package com.obreto.carsharefx.key.service

import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.teldetec.secureaccess.ble.log.LoggingInterface
import com.teldetec.tacs.mobile.TacsInterface
import com.teldetec.tacs.mobile.VehicleAccessInterface
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.core.extension.mapObservableError
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import com.obreto.carsharefx.key.model.KeyIssuer
import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.model.KeyServiceMetadata
import com.obreto.carsharefx.key.model.TacsKeyBundle
import com.obreto.carsharefx.key.repository.KeyRepository
import com.obreto.carsharefx.util.Logger
import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus
import rx.Emitter
import rx.Observable

class LiberkeeKeyService(context: Context, private val keyRepository: KeyRepository, private val logger: Logger) : SubKeyService, TacsInterface.Callback {

    /**
     * Set through setProvider. Reading it before then throws UninitializedPropertyAccessException.
     */
    internal lateinit var mProvider: KeyServiceProvider
    /**
     * The SDK is built with this object as its callback, so status updates arrive at
     * updateVehicleStatus and updateDeviceStatus below. It is declared before the init block, so
     * it already exists when init reads its logging interface.
     */
    internal val mTacs: TacsInterface = TacsInterface.Builder(this, context).build()
    /**
     * Holds the booking id, whether useAccessGrant accepted the grant, and the keyholder flag. It
     * starts with both flags false, so no booking counts as having an active grant.
     */
    private var mCurrentAccessGrant: Triple<String, Boolean, Boolean> = Triple("", false, false)
    /**
     * Receives every SDK callback that arrives here. While it is null, status updates are dropped.
     */
    internal var mTacsDelegate: TacsInterface.Callback? = null
    /**
     * An entry of true for a tag makes recover return the error without a retry. A missing entry
     * counts as false.
     */
    internal var mRecoveryInvocations: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * The tag keys mRecoveryInvocations. The fn reruns the operation after a key refresh.
     */
    data class Continuation<T>(val tag: String, val fn: () -> Observable<Result<T>>)

    init {
        // Sends every SDK log event at DEBUG level or above to logger through CustomTracker.
        val logging = mTacs.logging()
        logging.registerEventCallback(CustomTracker(logger))
        logging.setLogLevel(LoggingInterface.LogLevel.DEBUG)
    }

    override fun updateVehicleStatus(vehicleStatus: TacsInterface.VehicleStatus) {
        mTacsDelegate?.updateVehicleStatus(vehicleStatus)
    }

    override fun updateDeviceStatus(deviceStatus: TacsInterface.BluetoothDeviceStatus, errorMessage: String?) {
        mTacsDelegate?.updateDeviceStatus(deviceStatus, errorMessage)
    }

    override fun issuer(): KeyIssuer = KeyIssuer.LIBERKEE

    override fun setProvider(provider: KeyServiceProvider) {
        mProvider = provider
    }

    /**
     * Ignores the metadata and reports success at once.
     */
    override fun initialize(metaData: Map<KeyServiceMetadata, Any>): Observable<Result<Boolean>> = Observable.just(Result.success(true))

    override fun deinitialize() {
        // Do nothing
    }

    override fun metadata(): Map<KeyServiceMetadata, Any> = mapOf()

    override fun initialMetadata(): Map<KeyServiceMetadata, Any> = mapOf()

    /**
     * Only Liberkee results are activated. A grant that the SDK rejects comes back as
     * success(false), not as an error, because the Boolean from setAccessGrant is wrapped as a
     * success.
     */
    override fun addKey(bookingId: String, keyResult: KeyResult): Observable<Result<Boolean>> = when (keyResult) {
        is KeyResult.Liberkee -> Observable.just(Result.success(setAccessGrant(bookingId, keyResult.keyBundle)))
        else -> Observable.just(Result.error(ErrorCode.INVALID_KEY_PROVIDER))
    }

    /**
     * Deletes only the stored key. mCurrentAccessGrant is left as it is, so an active grant for
     * this booking still counts as set until another grant replaces it.
     */
    override fun removeKey(bookingId: String) {
        keyRepository.deleteKey(bookingId)
    }

    /**
     * Without the keyholder flag, check-in succeeds once a grant is active. A missing grant is
     * sent to recover as INVALID_KEY, which refreshes the key and runs validateCheckin again.
     */
    override fun validateCheckin(bookingId: String): Observable<Result<Boolean>> = ensureServiceGrant(bookingId,
            ValidateCheckin(this, bookingId),
            ValidateCheckinFallback(this, bookingId)
    )

    override fun connectionState(bookingId: String): Observable<Result<VehicleConnectionStatus>> {
        // Reads the SDK's current status when the method is called, not when the observable is
        // subscribed.
        return Observable.just(Result.success(ConnectionStateMapper(mTacs.vehicleStatus.connectionStatus)))
    }

    override fun connect(bookingId: String): Observable<Result<Boolean>> {
        val connectionStatus = mTacs.vehicleStatus.connectionStatus

        // When the vehicle is already connected, this returns success without any SDK call.
        // Connect failures go through ConnectRecovery, which is given this service and the
        // booking.
        return if (connectionStatus.isConnected) Observable.just(Result.success(true)) else RxTacs.connect(mTacs) { callback -> mTacsDelegate = callback }
                .mapObservableError(ConnectRecovery(this, bookingId))
    }

    override fun disconnect(bookingId: String): Observable<Result<Boolean>> {
        // Reports success at once, without waiting for the SDK to confirm the disconnect.
        mTacs.cancelConnection()
        return Observable.just(Result.success(true))
    }

    /**
     * After a successful lock, disableIgnition is chained through mapObservableSuccess.
     */
    override fun lock(bookingId: String): Observable<Result<Boolean>> = vehicleInteraction(bookingId, Action.LOCK, "lock", ErrorCode.UNABLE_TO_LOCK_DOORS).mapObservableSuccess { _ -> disableIgnition(bookingId) }

    /**
     * After a successful unlock, enableIgnition is chained through mapObservableSuccess.
     */
    override fun unlock(bookingId: String): Observable<Result<Boolean>> = vehicleInteraction(bookingId, Action.UNLOCK, "unlock", ErrorCode.UNABLE_TO_UNLOCK_DOORS).mapObservableSuccess { _ -> enableIgnition(bookingId) }

    override fun isLocked(bookingId: String): Observable<Result<Boolean>> = vehicleInteraction(bookingId, Action.LOCK_STATUS, "isLocked", ErrorCode.UNABLE_TO_GET_VEHICLE_DATA)

    override fun enableIgnition(bookingId: String): Observable<Result<Boolean>> = vehicleInteraction(bookingId, Action.ENABLE_IGNITION, "enableIgnition", ErrorCode.UNABLE_TO_ENABLE_ENGINE)

    override fun disableIgnition(bookingId: String): Observable<Result<Boolean>> = vehicleInteraction(bookingId, Action.DISABLE_IGNITION, "disableIgnition", ErrorCode.UNABLE_TO_DISABLE_ENGINE)

    override fun isIgnitionEnabled(bookingId: String): Observable<Result<Boolean>> = vehicleInteraction(bookingId, Action.IGNITION_STATUS, "isIgnitionEnabled", ErrorCode.UNABLE_TO_GET_VEHICLE_DATA)


    /**
     * True only when the active grant belongs to this booking, was accepted by the SDK, and
     * carries the keyholder flag.
     */
    internal fun useKeyholder(bookingId: String): Boolean = with(mCurrentAccessGrant) { first == bookingId && second && third }

    private fun isGrantAccessSet(bookingId: String): Boolean = with(mCurrentAccessGrant) { first == bookingId && second }

    /**
     * The outcome is stored even when activation fails. Example: booking A is active, then
     * activating booking B fails; the triple becomes (B, false, flag), and A no longer counts as
     * set.
     */
    private fun setAccessGrant(bookingId: String, bundle: TacsKeyBundle): Boolean {
        val result = mTacs.useAccessGrant(bundle.vehicleAccessGrantId, bundle.keyring)
        mCurrentAccessGrant = Triple(bookingId, result, bundle.keyholder)

        return result
    }

    // Falls back to the stored key of the booking when no access grant is active for it
    private fun <T> ensureServiceGrant(bookingId: String, onGrantSet: () -> T, onGrantNotSet: () -> T): T =
            if (isGrantAccessSet(bookingId)) onGrantSet() else with(keyRepository.loadKeyResult(bookingId)?.tacsKeyBundle()) {
                // Here this is the loaded bundle; it is null when nothing is stored for the
                // booking. Both branches are invoked right away, so the grant check happens when
                // the caller builds the observable, not when it is subscribed.
                if (this != null && setAccessGrant(bookingId, this)) onGrantSet() else onGrantNotSet()
            }

    /**
     * Every branch passes a lambda that makes the new request's callback the target of SDK
     * updates, replacing any earlier delegate.
     */
    internal fun requestFeature(action: Action): Observable<Result<Boolean>> = when (action) {
        Action.LOCK -> RxTacs.lock(mTacs) { callback -> mTacsDelegate = callback }
        Action.LOCK_STATUS -> RxTacs.lockStatus(mTacs) { callback -> mTacsDelegate = callback }
        Action.UNLOCK -> RxTacs.unlock(mTacs) { callback -> mTacsDelegate = callback }
        Action.DISABLE_IGNITION -> RxTacs.disableIgnition(mTacs) { callback -> mTacsDelegate = callback }
        Action.ENABLE_IGNITION -> RxTacs.enableIgnition(mTacs) { callback -> mTacsDelegate = callback }
        Action.IGNITION_STATUS -> RxTacs.ignitionStatus(mTacs) { callback -> mTacsDelegate = callback }
    }

    /**
     * Connects first: the vehicle answers requests only while connected. A missing grant starts
     * from INVALID_KEY, so recover refreshes the key once and runs the interaction again.
     */
    internal fun vehicleInteraction(bookingId: String, action: Action, tag: String, errorCodeOnFail: ErrorCode): Observable<Result<Boolean>> =
            ensureServiceGrant(bookingId,
                    VehicleInteractionConnect(this, bookingId, action, tag, errorCodeOnFail),
                    VehicleInteractionFallback(this, bookingId, tag, action, errorCodeOnFail)
            )

    /**
     * Retries a failed operation once, and only for INVALID_KEY or NOT_PERMITTED: it refreshes
     * the key through the provider, whose addKey activates the new grant, and runs
     * continuation.fn. Any other error code is passed through as the result.
     */
    internal fun <T> recover(bookingId: String, error: Error, continuation: Continuation<T>): Observable<Result<T>> {
        // RecoverRefresh's invoke result is not typed by T, so it is cast to this continuation's
        // result type.
        @Suppress("UNCHECKED_CAST")
        val recoverWithRetry: (String) -> Observable<Result<T>> = { id ->
            RecoverRefresh(this, RecoverInvoker(this), continuation)(id) as Observable<Result<T>>
        }
        // Returns the error as a Result value, not as an Rx onError.
        val recoverFallback: (Error) -> Observable<Result<T>> = { Observable.just(Result.error(it)) }

        // Only one recovery attempt per continuation tag at a time
        if (mRecoveryInvocations[continuation.tag] == true) return recoverFallback(error)

        // Example: a lock that gets DOORS_LEASE_EXPIRED yields INVALID_KEY, so the key is
        // refreshed and the lock is retried. UNABLE_TO_LOCK_DOORS is passed through unchanged.
        return when (error.errorCode) {
            ErrorCode.INVALID_KEY -> recoverWithRetry(bookingId)
            ErrorCode.NOT_PERMITTED -> recoverWithRetry(bookingId)
            else -> recoverFallback(error)
        }.doOnNext { mRecoveryInvocations[continuation.tag] = false }.doOnSuccess {
            logger.d("TACS", "[RECOVER] Recovered from: $error")
        }.doOnError { logger.d("TACS", "[RECOVER] Failed to recover from: $error") }
    }

    class CustomTracker(val logger: Logger) : LoggingInterface.EventLogCallback {

        override fun logEvent(event: LoggingInterface.LogEvent) {
            // Logs the event together with its parameters and its log level.
            logger.d("TACS", "Event: $event,\nParameters: ${event.parameters},\nLoglevel: ${event.logLevel}\n")
        }
    }

    enum class Action {
        IGNITION_STATUS,
        DISABLE_IGNITION,
        ENABLE_IGNITION,
        LOCK_STATUS,
        LOCK,
        UNLOCK
    }

    object RxTacs {

        /**
         * Turns a door status that blocks the action into one Result.error and completes the
         * stream. For DOORS_ERROR, a null status and key destruction, it keeps the default code
         * and passes a code name as the fourth copy argument. NOT_PERMITTED and LEASE_EXPIRED
         * become the codes that recover retries. Any other status emits nothing and does not
         * complete.
         */
        internal fun emitError(emitter: Emitter<Result<Boolean>>, defaultErrorCode: ErrorCode, doorStatus: VehicleAccessInterface.DoorStatus?) = with(Error(defaultErrorCode)) {
            if (doorStatus != null) when (doorStatus) {
                VehicleAccessInterface.DoorStatus.DOORS_ERROR -> {
                    emitter.onNext(Result.error(copy(errorCode, component2(), component3(), ErrorCode.UNKNOWN_DEVICE_STATE.name, component5())))
                    emitter.onCompleted()
                }
                VehicleAccessInterface.DoorStatus.DOORS_INOPERABLE_KEY_DESTROYED -> {
                    emitter.onNext(Result.error(copy(errorCode, component2(), component3(), ErrorCode.PHYSICAL_KEY_DESTROYED.name, component5())))
                    emitter.onCompleted()
                }
                VehicleAccessInterface.DoorStatus.DOORS_NOT_PERMITTED -> {
                    emitter.onNext(Result.error(ErrorCode.NOT_PERMITTED))
                    emitter.onCompleted()
                }
                VehicleAccessInterface.DoorStatus.DOORS_LEASE_EXPIRED -> {
                    emitter.onNext(Result.error(ErrorCode.INVALID_KEY))
                    emitter.onCompleted()
                }
                else -> Unit
            } else {
                emitter.onNext(Result.error(copy(errorCode, component2(), component3(), ErrorCode.UNKNOWN_DEVICE_STATE.name, component5())))
                emitter.onCompleted()
            }
        }

        /**
         * Applies the same mapping as the door overload, using immobilizer statuses: a start error
         * or a null status gives UNKNOWN_DEVICE_STATE, a destroyed key gives
         * PHYSICAL_KEY_DESTROYED, and not-permitted or lease-expired give the codes that recover
         * retries.
         */
        internal fun emitError(emitter: Emitter<Result<Boolean>>, defaultErrorCode: ErrorCode, immobilizerStatus: VehicleAccessInterface.ImmobilizerStatus?) = with(Error(defaultErrorCode)) {
            if (immobilizerStatus != null) when (immobilizerStatus) {
                VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_ERROR -> {
                    emitter.onNext(Result.error(copy(errorCode, component2(), component3(), ErrorCode.UNKNOWN_DEVICE_STATE.name, component5())))
                    emitter.onCompleted()
                }
                VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_IMPOSSIBLE_KEY_DESTROYED -> {
                    emitter.onNext(Result.error(copy(errorCode, component2(), component3(), ErrorCode.PHYSICAL_KEY_DESTROYED.name, component5())))
                    emitter.onCompleted()
                }
                VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_NOT_PERMITTED -> {
                    emitter.onNext(Result.error(ErrorCode.NOT_PERMITTED))
                    emitter.onCompleted()
                }
                VehicleAccessInterface.ImmobilizerStatus.VEHICLE_START_LEASE_EXPIRED -> {
                    emitter.onNext(Result.error(ErrorCode.INVALID_KEY))
                    emitter.onCompleted()
                }
                else -> Unit
            } else {
                emitter.onNext(Result.error(copy(errorCode, component2(), component3(), ErrorCode.UNKNOWN_DEVICE_STATE.name, component5())))
                emitter.onCompleted()
            }
        }

        /**
         * getDefaultAdapter returns null on a device without Bluetooth, and that case is treated
         * as Bluetooth being off.
         */
        internal fun isBluetoothEnabled() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

        /**
         * With Bluetooth off, this fails at once with UNKNOWN_DEVICE_STATE and never calls the
         * SDK. Otherwise ConnectEmitterAction ends the stream on the first connected or error
         * status.
         */
        fun connect(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create({ emitter: Emitter<Result<Boolean>> ->
            if (!isBluetoothEnabled()) {
                // The failure is emitted as a Result value and the stream completes, so
                // subscribers never see onError for this case.
                emitter.onNext(Result.error(ErrorCode.UNKNOWN_DEVICE_STATE))
                emitter.onCompleted()
            } else {
                ConnectEmitterAction(register, sdk).call(emitter)
            }
        }, Emitter.BackpressureMode.LATEST)

        /**
         * The SDK's door check runs at subscription time. Only DOORS_POSSIBLE starts the lock; any
         * other status goes to emitError with UNABLE_TO_LOCK_DOORS as the default code.
         */
        fun lock(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create({ emitter: Emitter<Result<Boolean>> ->
            val doorStatus = sdk.isDoorLockingPossible

            if (doorStatus == VehicleAccessInterface.DoorStatus.DOORS_POSSIBLE) {
                LockAction(register, sdk).call(emitter)
            } else emitError(emitter, ErrorCode.UNABLE_TO_LOCK_DOORS, doorStatus)
        }, Emitter.BackpressureMode.LATEST)

        /**
         * Uses the same door check as lock, with UNABLE_TO_UNLOCK_DOORS as the default code.
         */
        fun unlock(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create({ emitter: Emitter<Result<Boolean>> ->
            val doorStatus = sdk.isDoorLockingPossible

            if (doorStatus == VehicleAccessInterface.DoorStatus.DOORS_POSSIBLE) {
                UnlockAction<Boolean>(register, sdk).call(emitter)
            } else emitError(emitter, ErrorCode.UNABLE_TO_UNLOCK_DOORS, doorStatus)
        }, Emitter.BackpressureMode.LATEST)

        /**
         * The status and ignition observables hand the emitter straight to their action, with no
         * SDK check beforehand. LATEST backpressure keeps only the newest unconsumed result.
         */
        fun lockStatus(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create(LockStatusAction(register, sdk), Emitter.BackpressureMode.LATEST)

        fun disableIgnition(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create(DisableIgnitionEmitterAction(register, sdk), Emitter.BackpressureMode.LATEST)

        fun enableIgnition(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create(EnableIgnitionAction(register, sdk), Emitter.BackpressureMode.LATEST)

        fun ignitionStatus(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create(IgnitionStatusAction(register, sdk), Emitter.BackpressureMode.LATEST)

        fun keyholderStatus(sdk: TacsInterface, register: (TacsInterface.Callback) -> Unit): Observable<Result<Boolean>> = Observable.create(KeyholderStatusAction(register, sdk), Emitter.BackpressureMode.LATEST)
    }

}
