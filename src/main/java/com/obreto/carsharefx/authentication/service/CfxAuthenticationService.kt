/*
 * Logs users in and out against a REST backend through a Retrofit client, and keeps local state in
 * step with the login state. Login stores the credentials and sends them with key-service
 * metadata. It then initializes the key service from the returned session, saves the session and
 * fetches the user profile, emitting every outcome as a Result. Logout reads the stored session,
 * schedules the server-side logout with its token, then clears the session, caches, keys and
 * notifications. Sign-up and password reset call the backend directly.
 */
package com.obreto.carsharefx.authentication.service

import com.obreto.carsharefx.app.ApplicationPresenter
import com.obreto.carsharefx.authentication.model.LoginCredentials
import com.obreto.carsharefx.authentication.model.Session
import com.obreto.carsharefx.authentication.model.SignUpData
import com.obreto.carsharefx.authentication.model.User
import com.obreto.carsharefx.authentication.repository.LoginCredentialsRepository
import com.obreto.carsharefx.authentication.repository.SessionRepository
import com.obreto.carsharefx.booking.model.BookingData
import com.obreto.carsharefx.booking.service.BookingNotificationSyncManager
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.extension.doOnSuccess
import com.obreto.carsharefx.core.extension.mapSuccess
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.core.service.Callback
import com.obreto.carsharefx.job.JobManager
import com.obreto.carsharefx.key.model.KeyServiceMetadata
import com.obreto.carsharefx.key.repository.KeyRepository
import com.obreto.carsharefx.key.service.KeyService
import com.obreto.carsharefx.tariff.service.TariffService
import com.obreto.carsharefx.tracking.service.TrackingEvent
import com.obreto.carsharefx.tracking.service.TrackingService
import com.obreto.carsharefx.user.model.UserProfile
import com.obreto.carsharefx.user.service.UserService
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.Logger

import kotlin.Pair

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CfxAuthenticationService(
        retrofit: Retrofit,
        private val sessionRepository: SessionRepository,
        private val loginCredentialsRepository: LoginCredentialsRepository,
        private val upcomingBookingsCache: Cache<String, BookingData>,
        private val errorUtils: ErrorUtils,
        private val keyService: KeyService,
        private val logger: Logger,
        private val applicationPresenter: ApplicationPresenter,
        private val jobManager: JobManager,
        private val netScheduler: Scheduler,
        private val bookingNotificationSyncManager: BookingNotificationSyncManager,
        private val tariffService: TariffService,
        private val keyRepository: KeyRepository,
        private val trackingService: TrackingService,
        private val userService: UserService
) : AuthenticationService {

    /**
     * Built once from the injected Retrofit instance; all four endpoint methods below go through
     * it.
     */
    private val retrofitClient = retrofit.create(Client::class.java)

    /**
     * Paths are relative to the Retrofit base URL. Login and logout send a map as the request
     * body, while reset sends a single form field.
     */
    private interface Client {

        @POST("user/login")
        fun login(@Body body: Map<String, String>): Observable<Session>

        @POST("user/logout")
        fun logout(@Header("X-User-Token") userToken: String, @Body body: Map<String, String>): Observable<Void>

        @FormUrlEncoded
        @POST("user/resetPassword")
        fun resetPassword(@Field("email") email: String): Observable<Void>

        @POST("user/signup")
        fun signUp(@Body signUpData: SignUpData): Observable<Void>
    }

    /**
     * Credentials are saved before the request, so they stay stored even when the login fails.
     */
    override fun login(credentials: LoginCredentials): Observable<Result<Pair<Session, UserProfile>>> {
        return Observable
                .just(credentials)
                .doOnNext {
                    loginCredentialsRepository.save(it)
                }
                .flatMap { performLogin(it) }
                .flatMap {
                    // A successful login hands the session's access device and session token to
                    // the key service. A successful initialization result is mapped back to the
                    // session, so later steps still see a session result.
                    it.either({ session ->
                        keyService.initialize(
                                mapOf(
                                        KeyServiceMetadata.ACCESS_DEVICE to session.otaKeys.accessDevice,
                                        KeyServiceMetadata.SESSION_TOKEN to session.otaKeys.sessionToken
                                ))
                                .mapSuccess { session }
                    }, {
                        Observable.just(Result.error(it))
                    })
                }
                .doOnSuccess {
                    sessionRepository.save(it)
                }
                .doOnSuccess {
                    registerUser(credentials)
                }
                .doOnSuccess {
                    trackingService.trackEvent(TrackingEvent.LOGIN_COMPLETED)
                }
                .doOnNext {
                    tariffService.invalidateCache()
                }
                .flatMap {
                    // The profile fetch runs only for a session. If it fails, the whole login
                    // reports an error, even though the session was already saved above.
                    it.either({ session ->
                        userService.getUserProfile().map { profileResult ->
                            profileResult.either({ Result.success(Pair(session, it)) }, { Result.error(it) })
                        }
                    }, {
                        Observable.just(Result.error(it))
                    })
                }
                .onErrorReturn { Result.error(errorUtils.createError(it)) }
    }

    /**
     * Rebuilds the session with the login email placed in the user, keeping the id, token and key
     * data.
     */
    private fun addEmailToSession(entity: Session, email: String): Session {
        return Session(User(entity.user.id, entity.user.token, email), entity.otaKeys)
    }

    override fun logout() {
        // The session and key metadata are read first, because the session delete and the
        // key-service deinitialize further down would remove them.
        val session = sessionRepository.load()
        val params = keyService.toRequestParams(keyService.metadata())
        // With no stored session or user, no server logout is scheduled, but the local cleanup
        // below still runs.
        session?.user?.let { jobManager.scheduleLogout(it.token, params) }
        sessionRepository.delete()
        upcomingBookingsCache.clear()
        keyRepository.deleteAllKeys()
        applicationPresenter.setLoggedIn(false)
        sessionRepository.setLoginHintShown(false)
        keyService.deinitialize()
        bookingNotificationSyncManager.cancelAllNotifications()
        tariffService.invalidateCache()
    }

    override fun signUp(signUpData: SignUpData, callback: Callback<Void>) {
        // The request runs on the IO scheduler and the callback fires on the main thread; the
        // subscription is not kept, so it cannot be cancelled.
        retrofitClient.signUp(signUpData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    callback.onSuccess(response)
                }, { error ->
                    callback.onError(errorUtils.createError(error))
                })
    }

    override fun requestLogout(userToken: String, metadata: Map<String, String>): Observable<Void> {
        // No scheduler is applied, so the caller chooses where the request runs.
        return retrofitClient.logout(userToken, metadata)
    }

    /**
     * Sets the presenter's logged-in flag from the outcome of the result, then passes the result
     * on unchanged.
     */
    override fun <T> notifyLoginState(result: Result<T>): Observable<Result<T>> {
        result.doEither(
                { applicationPresenter.setLoggedIn(true) },
                { applicationPresenter.setLoggedIn(false) }
        )
        return Observable.just(result)
    }

    private fun performLogin(loginCredentials: LoginCredentials): Observable<Result<Session>> {
        return Observable
                .just(loginCredentials)
                .map { it.toRequestParams() + keyService.toRequestParams(keyService.initialMetadata()) }
                .flatMap { retrofitClient.login(it) }
                .subscribeOn(netScheduler)
                .map { addEmailToSession(it, loginCredentials.email) }
                .map { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it)) }
    }

    /**
     * Work stays on the IO thread with no observeOn, so subscribers receive results on that
     * thread.
     */
    override fun resetPassword(email: String) : Observable<Result<Void>> {
        return retrofitClient.resetPassword(email)
                .subscribeOn(Schedulers.io())
                .map { Result.success(it) }
                .onErrorReturn { Result.error(errorUtils.createError(it)) }
    }

    private fun registerUser(loginCredentials: LoginCredentials) {
        // Tags logger output with the user's email.
        logger.setUser(loginCredentials.email)
    }
}
