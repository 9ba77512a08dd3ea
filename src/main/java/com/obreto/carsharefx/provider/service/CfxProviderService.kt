/*
 * Calls the provider endpoints through a Retrofit client and turns each reply into a Result stream
 * subscribed on the network scheduler. Both operations first check connectivity and, when offline,
 * return a single NO_CONNECTION error without any network call. A validation reply with isValid
 * true triggers, in order, logout, saving the code as active and notifying the application
 * presenter; a false reply only yields success(false). Request failures become
 * PROVIDER_VALIDATION_ERROR results instead of ending the stream with an error.
 */
package com.obreto.carsharefx.provider.service

import com.obreto.carsharefx.app.ApplicationPresenter
import com.obreto.carsharefx.authentication.service.AuthenticationService
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.Error
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.provider.model.ProviderCode
import com.obreto.carsharefx.provider.repository.ProviderRepository
import com.obreto.carsharefx.util.ConnectivityManager
import com.obreto.carsharefx.util.ErrorUtils
import com.obreto.carsharefx.util.Logger
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import rx.Observable
import rx.Scheduler

/** Provider related actions service */
class CfxProviderService constructor(
    retrofit: Retrofit,
    private val netScheduler: Scheduler,
    private val errorUtils: ErrorUtils,
    private val logger: Logger,
    private val connectivityManager: ConnectivityManager,
    private val providerRepository: ProviderRepository,
    private val authenticationService: AuthenticationService,
    private val applicationPresenter: ApplicationPresenter
) :ProviderService {

    /**
     * Retrofit builds this implementation once, at construction.
     */
    private val client: Client = retrofit.create(Client::class.java)

    override fun validateProviderCode(providerCode: ProviderCode) : Observable<Result<Boolean>> {
        // The check runs when the method is called, not on subscribe, so a later change in
        // connectivity does not affect the returned stream.
        if(!connectivityManager.hasNetworkConnection()) {
            val e = Error(ErrorCode.NO_CONNECTION)
            logger.e(TAG, e)
            return Observable.just(Result.error(e))
        }
        // The side effects run in chain order for each reply and before map, so the caller sees
        // success only after logout, saving and notification.
        return client.validateProviderCode(providerCode.providerCode)
            .doOnNext { result -> logoutOnValidProviderCode(result.isValid) }
            .doOnNext { result -> persistValidProviderCode(providerCode, result.isValid)}
            .doOnNext { result -> publishValidProviderCode(result.isValid) }
            .map {
                Result.success(it.isValid) }
            .onErrorReturn {
                // onErrorReturn also catches exceptions thrown by the doOnNext side effects and
                // reports them as validation errors.
                Result.error(errorUtils.createError(it, ErrorCode.PROVIDER_VALIDATION_ERROR)) }
            .subscribeOn(netScheduler)
    }

    override fun getProviderName(providerCode: ProviderCode): Observable<Result<String>> {
        if(!connectivityManager.hasNetworkConnection()) {
            val e = Error(ErrorCode.NO_CONNECTION)
            logger.e(TAG, e)
            return Observable.just(Result.error(e))
        }
        return client.getProviderName(providerCode.providerCode)
            .map { Result.success(it.name) }
            .onErrorReturn {
                // Failed name lookups reuse the validation error code.
                Result.error(errorUtils.createError(it, ErrorCode.PROVIDER_VALIDATION_ERROR)) }
            .subscribeOn(netScheduler)
    }

    private fun logoutOnValidProviderCode(isValid: Boolean) {
        if (isValid) authenticationService.logout()
    }

    private fun persistValidProviderCode(providerCode: ProviderCode, isValid: Boolean) {
        if (isValid) providerRepository.saveActiveProviderCode(providerCode)
    }

    private fun publishValidProviderCode(isValid: Boolean) {
        if (isValid) applicationPresenter.didSetProviderCode()
    }

    /**
     * The provider code is inserted into the URL path of each request.
     */
    private interface Client {

        @GET("provider/{providerCode}/validate")
        fun validateProviderCode(@Path("providerCode") providerCode: String): Observable<ValidateProviderCodeResult>

        @GET("provider/{providerCode}/name")
        fun getProviderName(@Path("providerCode") providerCode: String): Observable<ProviderNameResult>

    }

    companion object {
        private  val TAG: String = CfxProviderService::class.java.simpleName
    }
}
