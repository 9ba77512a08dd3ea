/*
 * Routes digital-key operations for a booking to one of several per-issuer sub-services and
 * fetches fresh keys from a backend. The constructor indexes the sub-services by issuer and gives
 * each one a weak back-reference to this service, so they can ask it for a key refresh. Most
 * booking operations load the stored KeyResult from keyRepository, pick the sub-service matching
 * its issuer, and fall back to an INVALID_KEY_PROVIDER result when no service matches. Vehicle
 * commands first pass through withIssuer. refreshKey posts the merged metadata, converts the
 * response, saves it, and then activates it through addKey.
 */
package com.obreto.carsharefx.key.service

import com.teldetec.tacs.mobile.TacsKeyring
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.core.extension.mapObservableSuccess
import com.obreto.carsharefx.key.model.KeyIssuer
import com.obreto.carsharefx.key.model.KeyResult
import com.obreto.carsharefx.key.model.KeyServiceMetadata
import com.obreto.carsharefx.key.model.OtaKeysKey
import com.obreto.carsharefx.key.model.TacsKeyBundle
import com.obreto.carsharefx.key.repository.KeyRepository
import com.obreto.carsharefx.util.DateUtils
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.vehicle.model.VehicleConnectionStatus
import java.lang.ref.WeakReference
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable
import rx.schedulers.Schedulers

class CfxKeyService(
    retrofit: Retrofit,
    private val keyRepository: KeyRepository,
    private val errorUtils: ErrorUtils,
    vararg subKeyServices: SubKeyService,
) : KeyService {
    private val client = retrofit.create(Client::class.java)
    /**
     * Keyed by issuer. If two sub-services report the same issuer, the later one in the vararg
     * replaces the earlier.
     */
    private val keyServices: MutableMap<KeyIssuer, SubKeyService> = mutableMapOf()
    /**
     * Holds one listener per booking id, each wrapped weakly so this map does not keep it alive.
     * Setting a listener again for the same id replaces the old one.
     */
    private val keyListeners = mutableMapOf<String, KeyListener>()

    init {
        subKeyServices.forEach { service -> keyServices[service.issuer()] = service }
        // Must run after the map is filled, because setProvider iterates keyServices. Run earlier,
        // no sub-service would receive a provider.
        setProvider(this)
    }

    /**
     * Sub-services are subscribed one after another and only successful results are emitted. If
     * every sub-service fails, or none is registered, a single INVALID_KEY_PROVIDER error is
     * emitted instead.
     */
    override fun initialize(metaData: Map<KeyServiceMetadata, Any>): Observable<Result<Boolean>> =
        Observable.concat(keyServices.values.map { it.initialize(metaData) })
            .filter { it.wasSuccessful() }
            .defaultIfEmpty(Result.error(ErrorCode.INVALID_KEY_PROVIDER))

    override fun deinitialize() {
        keyServices.values.forEach { it.deinitialize() }
    }

    /**
     * Merges each sub-service's map in insertion order, so a later service overwrites a shared
     * key.
     */
    override fun metadata(): Map<KeyServiceMetadata, Any> =
        keyServices.values.fold(mapOf()) { acc, item -> acc + item.metadata() }

    override fun initialMetadata(): Map<KeyServiceMetadata, Any> =
        keyServices.values.fold(mapOf()) { acc, item -> acc + item.initialMetadata() }

    /**
     * The listener is notified before the sub-service's addKey is called, so it fires even if
     * activation later fails. An unknown issuer notifies nobody.
     */
    override fun addKey(bookingId: String, keyResult: KeyResult): Observable<Result<Boolean>> =
        keyServices[keyResult.issuer()]
            ?.also { keyListeners[bookingId]?.onKeyAdded(keyResult) }
            ?.addKey(bookingId, keyResult)
            ?: Observable.just(Result.error(ErrorCode.INVALID_KEY_PROVIDER))

    /**
     * Reads only the repository and never consults a sub-service.
     */
    override fun getKey(bookingId: String): KeyResult? = keyRepository.loadKeyResult(bookingId)

    override fun setKeyListener(bookingId: String, keyListener: KeyListener) {
        keyListeners[bookingId] = WeakKeyServiceListener(keyListener)
    }

    /**
     * Falls back to Unit, so with no stored key or no matching service this does nothing.
     */
    override fun removeKey(bookingId: String) = invoke(bookingId, Unit) { removeKey(bookingId) }

    override fun validateCheckin(bookingId: String): Observable<Result<Boolean>> =
        invoke(bookingId, error()) { validateCheckin(bookingId) }

    override fun connectionState(bookingId: String): Observable<Result<VehicleConnectionStatus>> =
        invoke(bookingId, error()) { connectionState(bookingId) }

    override fun connect(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { connect(bookingId) } }

    override fun disconnect(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { disconnect(bookingId) } }

    override fun lock(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { lock(bookingId) } }

    override fun unlock(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { unlock(bookingId) } }

    override fun isLocked(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { isLocked(bookingId) } }

    override fun enableIgnition(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { enableIgnition(bookingId) } }

    override fun disableIgnition(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { disableIgnition(bookingId) } }

    override fun isIgnitionEnabled(bookingId: String): Observable<Result<Boolean>> =
        withIssuer(bookingId) { invoke(bookingId, error()) { isIgnitionEnabled(bookingId) } }

    override fun refreshKey(bookingId: String): Observable<Result<KeyResult>> =
        client.createKey(bookingId, toRequestParams(metadata()))
            .subscribeOn(Schedulers.io())
            .map { Result.success(it) }
            .mapObservableSuccess { response ->
                response.toKeyResult()?.let { Observable.just(Result.success(it)) }
                    ?: Observable.just(Result.error(ErrorCode.INVALID_KEY_PROVIDER))
            }
            .doOnSuccess { keyRepository.saveKeyResult(bookingId, it) }
            .mapObservableSuccess { result ->
                addKey(bookingId, result).map { keyResult ->
                    keyResult.mapValue { success ->
                        if (success) Result.success(result) else Result.error(ErrorCode.KEY_ACTIVATION_ERROR)
                    }
                }
            }
            .onErrorReturn { throwable ->
                val error = errorUtils.createError(throwable)
                // Detailed message only outside production builds
                val localizedMessage =
                    if (error.errorCode == ErrorCode.KEY_PROVIDER_MISSING && "production" != "production")
                        "No digital key provider is configured for the vehicle of the contract with the identifier: $bookingId"
                    else null
                // Any thrown error becomes a Result error rather than terminating the stream. The
                // display message is replaced only when localizedMessage was set.
                Result.error(
                    if (localizedMessage != null) {
                        error.copy(displayMessage = localizedMessage)
                    } else {
                        error
                    }
                )
            }

    /**
     * Each metadata key's asString becomes a request key and the value is stringified; for
     * example, an Int 42 becomes "42". Duplicate asString values keep the last entry.
     */
    override fun toRequestParams(metadata: Map<KeyServiceMetadata, Any>): Map<String, String> =
        metadata.entries.fold(mapOf()) { acc, (key, value) ->
            acc + mapOf(key.asString to value.toString())
        }

    /**
     * Each sub-service receives its own weak wrapper, so sub-services never hold this service
     * strongly.
     */
    private fun setProvider(provider: KeyServiceProvider) =
        keyServices.forEach { (_, keyService) ->
            keyService.setProvider(
                WeakKeyServiceProvider(
                    provider,
                )
            )
        }

    private fun <T> error(): Observable<Result<T>> =
        Observable.just(Result.error(ErrorCode.INVALID_KEY_PROVIDER))

    private fun <T> withIssuer(
        bookingId: String,
        continuation: () -> Observable<Result<T>>,
    ): Observable<Result<T>> = run {
        // True when no key is stored for the booking or the stored key has no issuer.
        val isInternalIssuer: Boolean =
            keyRepository.loadKeyResult(bookingId)?.issuer() == null
        // The continuation is chained after the refresh through mapObservableSuccess.
        if (isInternalIssuer) refreshKey(bookingId).mapObservableSuccess { continuation() }
        else continuation()
    }

    /**
     * Runs fn with the matching sub-service as receiver. The fallback is returned when there is no
     * stored key, its issuer is null, or no service is registered for that issuer.
     */
    private fun <T> invoke(
        bookingId: String,
        fallback: T,
        fn: SubKeyService.() -> T,
    ): T =
        keyRepository.loadKeyResult(bookingId)?.issuer()?.let { keyServices[it] }?.fn()
            ?: fallback

    private interface Client {
        /**
         * Posts the metadata map as the body to the booking's key endpoint.
         */
        @POST("bookings/{id}/key")
        fun createKey(
            @Path("id") bookingId: String,
            @Body request: Map<String, String>,
        ): Observable<KeyResponse>
    }

    data class KeyResponse(
        val key2: Key2,
    ) {
        /**
         * Both dates use the same pattern. A field that does not parse yields null, which only the
         * first issuer branch rejects. For example, the second issuer with keyring null returns
         * null.
         */
        fun toKeyResult(): KeyResult? {
            val start = DateUtils.parse(key2.start, "yyyy-MM-dd HH:mm:ss")
            val end = DateUtils.parse(key2.end, "yyyy-MM-dd HH:mm:ss")
            // run makes the payload's fields directly accessible inside the when branches.
            return key2.payload.run {
                when (key2.issuer) {
                    "OTAKeys" ->
                        if (keyId != null && start != null && end != null) {
                            KeyResult.OtaKeys(
                                OtaKeysKey(
                                    keyId,
                                    start,
                                    end,
                                )
                            )
                        } else null
                    "Huf" ->
                        if (vehicleAccessGrantId != null && keyring != null && keyholder != null) {
                            KeyResult.Liberkee(
                                TacsKeyBundle(
                                    vehicleAccessGrantId,
                                    keyring,
                                    keyholder,
                                )
                            )
                        } else null
                    else -> null
                }
            }
        }
    }

    data class Key2(
        val issuer: String,
        val start: String,
        val end: String,
        val payload: Payload,
    )

    /**
     * All fields are nullable because each issuer fills only its own subset.
     */
    data class Payload(
        // OTA Keys
        val keyId: String?,
        // Liberkee
        val vehicleAccessGrantId: String?,
        val keyring: TacsKeyring?,
        val keyholder: Boolean?,
    )

    /**
     * Once the wrapped listener has been collected, onKeyAdded silently does nothing.
     */
    class WeakKeyServiceListener(listener: KeyListener) : KeyListener {
        private val delegate = WeakReference(listener)
        override fun onKeyAdded(keyResult: KeyResult) {
            delegate.get()?.onKeyAdded(keyResult)
        }
    }

    class WeakKeyServiceProvider(provider: KeyServiceProvider) : KeyServiceProvider {
        private val delegate = WeakReference(provider)
        /**
         * Once the provider has been collected, a refresh yields INVALID_KEY_PROVIDER instead of a
         * key.
         */
        override fun refreshKey(bookingId: String): Observable<Result<KeyResult>> =
            delegate.get()?.refreshKey(bookingId)
                ?: Observable.just(Result.error(ErrorCode.INVALID_KEY_PROVIDER))
    }
}
