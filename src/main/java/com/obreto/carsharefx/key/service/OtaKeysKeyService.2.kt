package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.otakeys.sdk.service.OtaKeysService
import com.otakeys.sdk.service.api.callback.AuthenticateCallback
import com.otakeys.sdk.service.api.callback.GetKeyCallback
import com.otakeys.sdk.service.api.enumerator.ApiCode
import com.otakeys.sdk.service.api.enumerator.HttpStatus
import com.otakeys.sdk.service.ble.callback.BleListener
import com.otakeys.sdk.service.ble.callback.BleLockDoorsCallback
import com.otakeys.sdk.service.ble.callback.BleUnlockDoorsCallback
import com.otakeys.sdk.service.ble.enumerator.BleError
import com.otakeys.sdk.service.ble.enumerator.BluetoothState
import com.otakeys.sdk.service.core.callback.SwitchToKeyCallback
import com.otakeys.sdk.service.`object`.request.OtaKeyRequest
import com.otakeys.sdk.service.`object`.request.OtaSessionRequest
import com.otakeys.sdk.service.`object`.response.OtaKey
import com.otakeys.sdk.service.`object`.response.OtaOperation
import com.otakeys.sdk.service.`object`.response.OtaState
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1

class OtaKeysKeyService(private val sdk: OtaKeysService) {

    /**
     * The local key list is read when this method is called, not on subscription. The session
     * result is not inspected, so a remote fetch follows any session outcome. first() keeps only
     * one key even if several local keys share the id.
     */
    fun addKey(sessionToken: String, keyId: String): Observable<Result<Boolean>> {
        // A key already stored on the device is used first, otherwise it is fetched after opening a session
        val otaKey = RxOtaKeys.localKey(sdk, keyId)
            .switchIfEmpty(RxOtaKeys.openSession(sdk, sessionToken).flatMap { RxOtaKeys.remoteKey(sdk, keyId) })
            .first()

        return otaKey.flatMap { result ->
            if (result.wasSuccessful()) {
                // Any failed lookup becomes KEY_NOT_FOUND, and the original error code is dropped.
                // A key that is found always yields success, carrying the flag from switchToKey.
                RxOtaKeys.switchToKey(sdk, result.value).map(AddKeyResultMapper)
            } else {
                Observable.just(Result.error<Boolean>(ErrorCode.KEY_NOT_FOUND))
            }
        }
    }

    /**
     * A false "used" flag is still wrapped as success, so callers must check the value as well as
     * the outcome.
     */
    private object AddKeyResultMapper : Func1<Boolean, Result<Boolean>> {
        override fun call(used: Boolean?): Result<Boolean>? {
            return Result.success(used)
        }
    }

    object RxOtaKeys {

        /**
         * Each create call starts the SDK request again on every subscription. NONE backpressure
         * is enough here because these calls emit at most one item.
         */
        fun openSession(sdk: OtaKeysService, sessionToken: String): Observable<Result<Boolean>> =
            Observable.create(OpenSessionCall(sessionToken, sdk), Emitter.BackpressureMode.NONE)

        /**
         * Every stored key is wrapped as success, so failed results only come from the remote
         * path.
         */
        fun localKeys(sdk: OtaKeysService): Observable<Result<OtaKey>> =
            Observable.from(sdk.getAllKeys().values)
                .map(LocalKeysMapper)

        fun localKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> =
            localKeys(sdk)
                .filter(LocalKeyFilter(keyId))

        /**
         * An API error is emitted as a KEY_NOT_FOUND result and the stream completes normally. It
         * is never an onError.
         */
        fun remoteKey(sdk: OtaKeysService, keyId: String): Observable<Result<OtaKey>> =
            Observable.create(RemoteKeyCall(keyId, sdk), Emitter.BackpressureMode.NONE)

        fun switchToKey(sdk: OtaKeysService, key: OtaKey): Observable<Boolean> =
            Observable.create(SwitchToKeyCall(key, sdk), Emitter.BackpressureMode.NONE)

        /**
         * This stream never completes and is not buffered. It emits every new Bluetooth state, so
         * a slow subscriber gets no backpressure.
         */
        fun registerBleEvents(sdk: OtaKeysService, listenerId: Int): Observable<BluetoothState> =
            Observable.create(RegisterBleEventsCall(sdk, listenerId), Emitter.BackpressureMode.NONE)

        /**
         * Throwables become results, so subscribers only see onNext followed by onCompleted.
         */
        fun unlock(sdk: OtaKeysService): Observable<Result<Boolean>> =
            Observable.create(UnlockCall(sdk), Emitter.BackpressureMode.NONE)
                .onErrorReturn(UnlockErrorMapper)

        fun lock(sdk: OtaKeysService): Observable<Result<Boolean>> {
            return Observable.create(LockCall(sdk), Emitter.BackpressureMode.NONE)
                .onErrorReturn(LockErrorMapper)
        }

        fun isLocked(sdk: OtaKeysService): Observable<Result<Boolean>> {
            val isLockedCall = IsLockedCall(sdk)
            return Observable.create(isLockedCall, Emitter.BackpressureMode.NONE)
                .onErrorReturn(IsLockedErrorMapper)
        }

        // Maps a failed BLE action to the error code reported to the caller
        fun createBleError(message: String, bleError: BleError, errorCode: ErrorCode): ErrorCode {
            // The message and the BLE error are not used; the given code passes through unchanged.
            return errorCode
        }

        // Maps a failed API call to the error code reported to the caller
        fun createOtaApiError(
            message: String,
            httpStatus: HttpStatus,
            apiCode: ApiCode,
            errorCode: ErrorCode = ErrorCode.INVALID_KEY
        ): ErrorCode {
            // The message, HTTP status and API code are not used. openSession relies on the
            // INVALID_KEY default.
            return errorCode
        }

        private object LocalKeysMapper : Func1<OtaKey, Result<OtaKey>> {
            override fun call(key: OtaKey?): Result<OtaKey>? {
                return Result.success(key)
            }
        }

        private class IsLockedCall @JvmOverloads constructor(private val sdk: OtaKeysService) :
            Action1<Emitter<Result<Boolean>>> {

            override fun call(emitter: Emitter<Result<Boolean>>) {
                sdk.getVehicleData(object : IsLockedCallback(emitter) {
                    override val key: ErrorCode
                        get() = ErrorCode.UNABLE_TO_ENABLE_ENGINE
                })
            }
        }

        private object IsLockedErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(e: Throwable?): Result<Boolean> {
                // An IllegalStateException is reported as NO_ACTIVE_KEY. Any other throwable is
                // reported as UNABLE_TO_ENABLE_ENGINE.
                if(e is IllegalStateException) {
                    return Result.error(ErrorCode.NO_ACTIVE_KEY)
                }

                return Result.error(ErrorCode.UNABLE_TO_ENABLE_ENGINE)
            }
        }


        /**
         * Failed results are dropped rather than passed on, so a missing key yields an empty
         * stream for switchIfEmpty.
         */
        private class LocalKeyFilter(private val keyId: String) : Func1<Result<OtaKey>, Boolean> {

            override fun call(result: Result<OtaKey>): Boolean {
                return if (result.wasSuccessful()) {
                    result.value.extId == keyId
                } else false
            }
        }

        private class LockCall(private val sdk: OtaKeysService) :
            Action1<Emitter<Result<Boolean>>> {
            override fun call(emitter: Emitter<Result<Boolean>>) {
                val callback = object : BleLockDoorsCallback() {
                    // Progress notices are ignored; only the final outcome emits.
                    override fun onLockingDoors() {
                        return
                    }

                    override fun onLockPerformed(b: Boolean) {
                        // A lock that reports false becomes an error result. The unlock path
                        // instead passes false through as success.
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

                // Both the outcome and the BLE error paths emit once and then complete. The stream
                // therefore always ends with exactly one result, unless the SDK call throws.
                sdk.lockDoors(false, callback)
            }

        }

        private object LockErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(throwable: Throwable): Result<Boolean>? {
                // An IllegalStateException is reported as NO_ACTIVE_KEY. Every other failure
                // becomes UNABLE_TO_LOCK_DOORS.
                if(throwable is IllegalStateException) {
                    return Result.error(ErrorCode.NO_ACTIVE_KEY)
                }
                return Result.error(ErrorCode.UNABLE_TO_LOCK_DOORS)
            }
        }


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

                    // Any API failure here maps to INVALID_KEY through the createOtaApiError
                    // default.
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

        private class RegisterBleEventsCall(private val sdk: OtaKeysService, private val bluetoothId: Int) : Action1<Emitter<BluetoothState>> {
            override fun call(emitter: Emitter<BluetoothState>) {
                sdk.registerBleEvents(bluetoothId, object: BleListener {
                    override fun onBluetoothStateChanged(newState: BluetoothState, prevState: BluetoothState) {
                        emitter.onNext(newState)
                    }

                    // Operation results are ignored; only Bluetooth state changes are forwarded.
                    override fun onActionPerformed(otaOperation: OtaOperation, otaState: OtaState) {
                    }
                })

            }
        }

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

        private class SwitchToKeyCall(private val key: OtaKey, private val sdk: OtaKeysService) :
            Action1<Emitter<Boolean>> {

            override fun call(emitter: Emitter<Boolean>) {
                // A key already in use is reported as true without an SDK call.
                if (key.isUsed) {
                    emitter.onNext(true)
                    emitter.onCompleted()
                } else {
                    val sdkCallback = object : SwitchToKeyCallback {
                        override fun onKeySwitched(usedKey: OtaKey) {
                            // This emits the flag the SDK reports, which may be false.
                            emitter.onNext(usedKey.isUsed)
                            emitter.onCompleted()
                        }
                    }

                    sdk.switchToKey(key, sdkCallback)
                }
            }
        }

        private class UnlockCall(private val sdk: OtaKeysService) :
            Action1<Emitter<Result<Boolean>>> {
            override fun call(emitter: Emitter<Result<Boolean>>) {
                val callback = object : BleUnlockDoorsCallback() {
                    override fun onUnlockingDoors() {
                        return
                    }

                    // Unlike lock, a false outcome stays a success result carrying false.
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

        private object UnlockErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(throwable: Throwable?): Result<Boolean>? {
                // An IllegalStateException is reported as NO_ACTIVE_KEY. Every other failure
                // becomes UNABLE_TO_UNLOCK_DOORS.
                if(throwable is IllegalStateException) {
                    return Result.error(ErrorCode.NO_ACTIVE_KEY)
                }

                return Result.error(ErrorCode.UNABLE_TO_UNLOCK_DOORS)
            }
        }

    }

}
