package com.obreto.carsharefx.key.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.otakeys.sdk.service.OtaKeysService
import com.otakeys.sdk.service.api.callback.EnableKeyCallback
import com.otakeys.sdk.service.api.enumerator.ApiCode
import com.otakeys.sdk.service.api.enumerator.HttpStatus
import com.otakeys.sdk.service.ble.callback.BleConnectionCallback
import com.otakeys.sdk.service.ble.callback.BleDisableEngineCallback
import com.otakeys.sdk.service.ble.callback.BleDisconnectionCallback
import com.otakeys.sdk.service.ble.callback.BleEnableEngineCallback
import com.otakeys.sdk.service.ble.callback.BleVehicleDataCallback
import com.otakeys.sdk.service.ble.enumerator.BleError
import com.otakeys.sdk.service.core.exception.CoreException
import com.otakeys.sdk.service.`object`.DoorsState
import com.otakeys.sdk.service.`object`.request.OtaKeyRequest
import com.otakeys.sdk.service.`object`.response.OtaKey
import com.otakeys.sdk.service.`object`.response.OtaLastVehicleData
import rx.Emitter
import rx.functions.Action1
import rx.functions.Func1

class OtaKeysKeyService{
    /**
     * Adapts the callback-based SDK calls to Rx emitters. Each operation pairs an action that
     * starts the SDK call, a callback that emits the outcome, and where present a mapper for
     * exceptions thrown while starting it.
     */
    object  RxOtaKeys {
        //region connect
        private class ConnectAction<T>(private val sdk: OtaKeysService) : Action1<Emitter<Result<Boolean>>> {
            /**
             * The emitter is handed to the callback, which alone decides when the stream ends.
             */
            override fun call(emitter: Emitter<Result<Boolean>>) {
                sdk.connect(false, ConnectCallback(emitter))
            }
        }

        private object ConnectErrorMapper : Func1<Throwable, Result<Boolean>> {
            override fun call(error: Throwable): Result<Boolean> {
                // Thrown exceptions become error Results so the stream keeps its value-based
                // contract. The first matching branch wins, so the CoreException branch must stay
                // above the catch-all.
                return when (error) {
                    is IllegalStateException -> Result.error(ErrorCode.NO_ACTIVE_KEY)
                    is CoreException -> Result.error(Error(ErrorCode.ACCESS_DENIED, error.message))
                    else -> Result.error(ErrorCode.UNABLE_TO_CONNECT)
                }
            }
        }

        /**
         * Each SDK outcome emits exactly one Result and then completes. BLE failures travel as
         * Result.error values rather than through onError, so downstream code checks the Result
         * instead of handling a stream error.
         */
        private class ConnectCallback(private val emitter: Emitter<Result<Boolean>>) : BleConnectionCallback() {
            override fun onConnected() {
                emitter.onNext(Result.success(true))
                emitter.onCompleted()
            }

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
                // Only IllegalStateException is singled out here; every other failure becomes
                // UNABLE_TO_DISABLE_ENGINE.
                return when (error) {
                    is IllegalStateException -> Result.error(ErrorCode.NO_ACTIVE_KEY)
                    else -> Result.error(ErrorCode.UNABLE_TO_DISABLE_ENGINE)
                }
            }
        }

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
                // Branch order matters: a CoreException is reported as ACCESS_DENIED with its
                // message kept, and anything unmatched falls to UNABLE_TO_DISCONNECT.
                return when (error) {
                    is IllegalAccessError -> Result.error(ErrorCode.NO_ACTIVE_KEY)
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
                // Any exception other than IllegalStateException is reported as
                // UNABLE_TO_ENABLE_ENGINE.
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
             * Completes without calling the SDK when the key is already enabled, and emits the
             * same key it was given.
             */
            override fun call(emitter: Emitter<Result<OtaKey>>) {
                if (key.isEnabled) {
                    emitter.onNext(Result.success(key))
                    emitter.onCompleted()
                } else {
                    // Only the key's otaId goes into the request; the SDK answers through
                    // EnableKeyApiCallback.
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
             * An API failure is delivered as a Result.error value followed by completion, so
             * subscribers never see onError from this call.
             */
            override fun onApiError(httpStatus: HttpStatus, apiCode: ApiCode) {
                emitter.onNext(Result.error(createOtaApiError("Enable key error", httpStatus, apiCode, ErrorCode.KEY_ACTIVATION_ERROR)))
                emitter.onCompleted()
            }
        }
        //endregion
        //region isLocked
        private class IsLockedCallback(private val emitter: Emitter<Result<Boolean>>) : BleVehicleDataCallback() {
            override fun onBleError(bleError: BleError) {
                emitter.onNext(Result.error(createBleError("Unable to get vehicle data", bleError, ErrorCode.UNABLE_TO_GET_VEHICLE_DATA)))
                emitter.onCompleted()
            }

            override fun onVehicleDataUpdated(vehicleData: OtaLastVehicleData) {
                // True only when the doors report LOCKED; every other doors state yields false
                // rather than an error.
                emitter.onNext(Result.success(vehicleData.doorsState == DoorsState.LOCKED))
                emitter.onCompleted()
            }
        }
        //endregion

        // Maps an api code to an error code, keeping the fallback for unknown codes
        private object ApiErrorMapper : (ApiCode, ErrorCode) -> ErrorCode {
            override fun invoke(apiCode: ApiCode, fallbackErrorCode: ErrorCode): ErrorCode {
                // For example, ERROR_KEY_ACCESS_DENIED_ID with fallback KEY_ACTIVATION_ERROR
                // returns INVALID_KEY.
                var errorCode = fallbackErrorCode

                // The empty else branch keeps the fallback for any code not listed, so adding a
                // mapping only needs a new branch here.
                when (apiCode) {
                    ApiCode.ACCESS_DENIED -> errorCode = ErrorCode.ACCESS_DENIED
                    ApiCode.ERROR_KEY_ACCESS_DENIED_ID -> errorCode = ErrorCode.INVALID_KEY
                    ApiCode.ERROR_CLIENT_PUTBACK_KEY_NOT_ALLOW_LOCATION -> errorCode = ErrorCode.INCORRECT_CHECKIN_LOCATION
                    ApiCode.ERROR_CLIENT_PUTBACK_KEY_NOT_ALLOW_ENGINE -> errorCode = ErrorCode.INCORRECT_ENGINE_STATE
                    else -> {}
                }

                return errorCode
            }
        }
    }

}
