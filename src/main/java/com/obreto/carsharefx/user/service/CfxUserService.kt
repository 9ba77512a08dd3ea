/*
 * Wraps a Retrofit-generated HTTP client for the user profile, vehicle pools, billing addresses,
 * payment methods, vouchers, sign-up and driver's license verification. Each call's response is
 * turned into a Result, either success with the value or an Error built by ErrorUtils with a code
 * specific to that operation, so callers never see a stream error. Every network chain is
 * subscribed on netScheduler. Profile reads, updates and vehicle-pool additions first need a
 * stored session and use its user id as the profile cache key. Reads prefer the cache unless
 * forced, and every profile the server returns is written back to the cache.
 */
package com.obreto.carsharefx.user.service

import com.obreto.carsharefx.authentication.repository.SessionRepository
import com.obreto.carsharefx.booking.model.Price
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode.*
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.payment.model.PaymentMethod
import com.obreto.carsharefx.payment.model.UnpersistedPaymentMethod
import com.obreto.carsharefx.user.model.BillingAddress
import com.obreto.carsharefx.user.model.DriversLicenseVerification
import com.obreto.carsharefx.user.model.UnpersistedBillingAddress
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.user.model.VehiclePool
import com.obreto.carsharefx.util.ConnectivityManager
import com.obreto.carsharefx.util.CountryUtils
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.Logger

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable
import rx.Scheduler
import rx.Single

/**
 * User service that talks to the CFX backend
 */
class CfxUserService constructor(retrofit: Retrofit,
                                 private val netScheduler: Scheduler,
                                 private val sessionRepository: SessionRepository,
                                 private val errorUtils: ErrorUtils,
                                 private val logger: Logger,
                                 private val cache: Cache<String, UserProfile>,
                                 private val connectivityManager: ConnectivityManager) : UserService, SignUpService, VouchersService {

    companion object {
        /**
         * Tag passed to the logger for the errors this service logs before returning them.
         */
        private val TAG = CfxUserService::class.java.simpleName
    }

    /**
     * Built once per service instance; the base URL and the adapters that let the interface return
     * rx Observable and Single come from the injected Retrofit.
     */
    private val client = retrofit.create(Client::class.java)

    /**
     * Emits exactly one Result, from the session check, the cache or the network, in that order of
     * preference.
     */
    override fun getUserProfile(forceReload: Boolean): Observable<Result<UserProfile>> {
        val session = sessionRepository.load()
        // With no session nothing is read or sent: a LOGIN_REQUIRED error is logged and emitted as
        // the single Result.
        if (session == null) {
            val e = Error(LOGIN_REQUIRED)
            logger.e(TAG, e)
            return Observable.just(Result.error(e))
        }

        val userId = session.user.id

        // First, try to get user profile from cache
        val cachedUserProfile: UserProfile? = cache.restore(userId)
        // Example: with a cached profile and forceReload false, the cached copy is returned
        // localized; with forceReload true the network is queried even though a copy is cached,
        // and a network failure is not answered from the cache.
        if (cachedUserProfile != null && !forceReload) {
            return Observable.just(Result.success(CountryUtils.localizeUserProfile(cachedUserProfile)))
        } else {
            return getUserProfileFromNetwork(userId)
        }
    }

    /**
     * Sends the whole profile and returns the server's version of it, which also replaces the
     * cached profile for the session user.
     */
    override fun updateUserProfile(userProfile: UserProfile): Observable<Result<UserProfile>> {
        val session = sessionRepository.load()
        if (session == null) {
            val e = Error(LOGIN_REQUIRED)
            logger.e(TAG, e)
            return Observable.just(Result.error(e))
        }

        val userId = session.user.id

        // doOnNext runs before map, so the cache holds the profile exactly as the server sent it;
        // if the call fails nothing is stored and the error becomes an
        // UNABLE_TO_UPDATE_USER_PROFILE Result.
        return client.updateUserProfile(userProfile)
                .doOnNext { cache.store(userId, it) }
                .map<Result<UserProfile>>  { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_UPDATE_USER_PROFILE)) }
                .subscribeOn(netScheduler)
    }

    /**
     * The server answers a vehicle-pool PATCH with the full updated profile, which is cached just
     * like an edited profile.
     */
    override fun addVehiclePool(vehiclePool: VehiclePool): Observable<Result<UserProfile>> {
        val session = sessionRepository.load()
        if (session == null) {
            val e = Error(LOGIN_REQUIRED)
            logger.e(TAG, e)
            return Observable.just(Result.error(e))
        }

        val userId = session.user.id

        return client.addVehiclePool(vehiclePool)
                .doOnNext { cache.store(userId, it) }
                .map<Result<UserProfile>>  { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_ADD_VEHICLE_POOL)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Needs no session; each address in the response is passed through
     * CountryUtils.localizeBillingAddress before the list is emitted.
     */
    override fun getBillingAddresses(): Observable<Result<List<BillingAddress>>> {
        return client.billingAddresses
                .map<Result<List<BillingAddress>>> { Result.success(it.billingAddresses.map { CountryUtils.localizeBillingAddress(it) }) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_GET_BILLING_ADDRESSES)) }
                .subscribeOn(netScheduler)
    }

    /**
     * The unpersisted address is wrapped in a request body, and only the persisted address inside
     * the response is emitted.
     */
    override fun createBillingAddress(billingAddress: UnpersistedBillingAddress): Observable<Result<BillingAddress>> {
        return client.createBillingAddress(BillingAddressRequest(billingAddress))
                .map<Result<BillingAddress>> { Result.success(it.billingAddress) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_CREATE_BILLING_ADDRESS)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Emits a success Result carrying Unit once the DELETE completes, or an
     * UNABLE_TO_DELETE_BILLING_ADDRESS error.
     */
    override fun deleteBillingAddress(billingAddressId: String): Single<Result<Unit>> {
        return client.deleteBillingAddress(billingAddressId)
                .map<Result<Unit>> { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_DELETE_BILLING_ADDRESS)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Unwraps the list from the response object without further changes.
     */
    override fun getPaymentMethods(): Observable<Result<List<PaymentMethod>>> {
        return client.paymentMethods
                .map<Result<List<PaymentMethod>>> {
                    Result.success(it.paymentMethods)
                }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_GET_PAYMENT_METHODS)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Like billing addresses, the new method is wrapped for the request and unwrapped from the
     * response.
     */
    override fun createPaymentMethod(paymentMethod: UnpersistedPaymentMethod): Observable<Result<PaymentMethod>> {
        return client.createPaymentMethod(PaymentMethodCreationRequest(paymentMethod))
                .map<Result<PaymentMethod>> { Result.success(it.paymentMethod)}
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_CREATE_PAYMENT_METHOD)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Only the balance Price is taken from the response.
     */
    override fun getVoucherBalance(): Single<Result<Price>> {
        return client.voucherBalance
                .map<Result<Price>> { Result.success(it.voucherBalance) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_GET_VOUCHER_BALANCE)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Redeeming answers with the resulting voucher balance, not with the voucher itself.
     */
    override fun redeemVoucher(voucherCode: String): Single<Result<Price>> {
        return client.redeemVoucher(VoucherRedemptionRequest(voucherCode))
                .map<Result<Price>> { Result.success(it.voucherBalance) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_REDEEM_VOUCHER)) }
                .subscribeOn(netScheduler)
    }

    /**
     * The whole SignUpResponse is passed on, unlike the other calls, which unwrap one field.
     */
    override fun signUp(signUpUser: SignUpUser): Single<Result<SignUpResponse>> {
        return client.signUp(SignUpRequest(signUpUser))
                .map<Result<SignUpResponse>> { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_SIGN_UP_USER)) }
                .subscribeOn(netScheduler)
    }

    /**
     * The rules come back as an untyped map decoded straight from the response body.
     */
    override fun getValidationRules(): Single<Result<Map<String, Any>>> {
        return client.validationRules
                .map<Result<Map<String, Any>>> { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_GET_VALIDATION_RULES)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Emits whether the address is already registered; a failed request gives an
     * UNABLE_TO_CHECK_EMAIL error, not false.
     */
    override fun emailAlreadyExists(email: String): Single<Result<Boolean>> {
        return client.checkEmail(email)
                .map<Result<Boolean>> { Result.success(it.emailAlreadyRegistered)}
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_CHECK_EMAIL)) }
                .subscribeOn(netScheduler)
    }

    /**
     * onErrorReturn placed after subscribeOn still turns any failure into an error Result.
     */
    override fun getDriversLicenseVerification(): Single<Result<DriversLicenseVerification>> {
        return client.driversLicenseVerification
                .map<Result<DriversLicenseVerification>> {
                    Result.success(it)
                }
                .subscribeOn(netScheduler)
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_GET_DRIVERS_LICENCES_VERIFICATION)) }
    }

    /**
     * Without a connection this returns a logged NO_CONNECTION error before any request is made.
     */
    private fun getUserProfileFromNetwork(userId: String): Observable<Result<UserProfile>> {
        if (!connectivityManager.hasNetworkConnection()) {
            val error = Error(NO_CONNECTION)
            logger.e(TAG, error)
            return Observable.just(Result.error(error))
        }

        // Caches the raw profile, then localizes the copy that is emitted, so cached profiles are
        // localized again on every read.
        return client.userProfile
                .doOnNext { cache.store(userId, it) }
                .map<Result<UserProfile>> { Result.success(CountryUtils.localizeUserProfile(it)) }
                .onErrorReturn { Result.error(errorUtils.createError(it, UNABLE_TO_GET_USER_PROFILE)) }
                .subscribeOn(netScheduler)
    }

    /**
     * Retrofit client
     */
    private interface Client {

        @get:GET("user/profile")
        val userProfile: Observable<UserProfile>

        @PATCH("user/profile")
        fun updateUserProfile(@Body userProfile: UserProfile): Observable<UserProfile>

        @PATCH("user/vehiclePool")
        fun addVehiclePool(@Body vehiclePool: VehiclePool): Observable<UserProfile>

        @get:GET("user/billingAddresses")
        val billingAddresses: Observable<BillingAddressesResponse>

        @POST("user/billingAddresses")
        fun createBillingAddress(@Body billingAddressRequest: BillingAddressRequest): Observable<BillingAddressResponse>

        /**
         * The id is substituted into the {id} path segment.
         */
        @DELETE("user/billingAddresses/{id}")
        fun deleteBillingAddress(@Path("id") billingAddressId: String): Single<Unit>

        @get:GET("user/paymentMethods")
        val paymentMethods: Observable<PaymentMethodsResponse>

        @POST("user/paymentMethods")
        fun createPaymentMethod(@Body paymentMethodCreationRequest: PaymentMethodCreationRequest): Observable<PaymentMethodCreationResponse>

        @get:GET("user/voucherBalance")
        val voucherBalance: Single<VoucherBalanceResponse>

        @POST("user/redeemVoucher")
        fun redeemVoucher(@Body voucherRedemptionRequest: VoucherRedemptionRequest): Single<VoucherBalanceResponse>

        @POST("signUp")
        fun signUp(@Body signUpRequest: SignUpRequest): Single<SignUpResponse>

        @get:GET("signUp/validationRules")
        val validationRules: Single<Map<String, Any>>

        /**
         * The address is sent as the email query parameter.
         */
        @GET("signUp/checkEmail")
        fun checkEmail(@Query("email") email: String): Single<CheckEmailResult>

        @get:GET("user/driversLicenseVerification")
        val driversLicenseVerification: Single<DriversLicenseVerification>
    }
}
