/*
 * Serves the countries list, answering from a locale-keyed cache when it can and otherwise
 * fetching it through Retrofit. A network response is localized entry by entry, stored in the
 * cache, then wrapped as a success Result. Any error becomes an error Result with
 * UNABLE_TO_GET_COUNTRIES instead of ending the stream with an error. The network call subscribes
 * on the injected scheduler, while a cache hit is emitted at once on the subscriber's thread.
 */
package com.obreto.carsharefx.countries.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.countries.model.CountriesResponse
import com.obreto.carsharefx.util.CountryUtils
import com.obreto.carsharefx.util.ErrorUtils

import java.util.Locale

import retrofit2.Retrofit
import retrofit2.http.GET

import rx.Observable
import rx.Scheduler

internal class CfxCountriesService(
	retrofit: Retrofit,
	private val netScheduler: Scheduler,
	private val errorUtils: ErrorUtils,
	private val cache: Cache<String, CountriesResponse>
) : CountriesService {

	private val client: Client = retrofit.create(Client::class.java)

	override fun getCountries(): Observable<Result<CountriesResponse>> {
		// The key is rebuilt from the default locale on each call, so after a locale change this
		// misses and the list is fetched again.
		val response = cache.restore(cacheKey)
		return if (response != null) {
			Observable.just(Result.success(response))
		} else {
			getCountriesFromNetwork()
		}
	}

	private fun getCountriesFromNetwork(): Observable<Result<CountriesResponse>> {
		return client
			.getCountries()
			.map { response: CountriesResponse ->
				localizeCountriesResponse(response)
			}
			.doOnNext {
				// Stores the already localized response, so later cache hits need no localization.
				cache.store(cacheKey, it)
			}
			.map { response: CountriesResponse ->
				Result.success(response)
			}
			.onErrorReturn { e: Throwable ->
				Result.error(errorUtils.createError(e, ErrorCode.UNABLE_TO_GET_COUNTRIES))
			}
			.subscribeOn(netScheduler)
	}

	private fun localizeCountriesResponse(countryResponse: CountriesResponse): CountriesResponse {
		return CountriesResponse(
			countryResponse
				.countries
				.mapValues { CountryUtils.localizeCountry(it.key, it.value) }
		)
	}

	// Cached countries are localized, so the cache entry is per default locale
	private val cacheKey: String
		get() = "countries-${currentCountryCacheKey}"

	/**
	 * For example, a default locale of German in Germany gives de_DE and the cache key
	 * countries-de_DE.
	 */
	private val currentCountryCacheKey: String
		get() = "${Locale.getDefault().language}_${Locale.getDefault().country}"

	private interface Client {

		@GET("countries")
		fun getCountries(): Observable<CountriesResponse>
	}
}
