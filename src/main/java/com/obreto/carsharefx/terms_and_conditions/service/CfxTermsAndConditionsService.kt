/*
 * Fetches the latest terms and conditions over HTTP and records the user's consent to a given
 * version. getTermsAndConditions turns the per-locale HTML of the response into a
 * StaticContentItem. Consent posts that item's version, and only when the call succeeds does it
 * store the item in the static content repository under CACHE_ID. Request and mapping failures
 * become error Results with a fallback error code, so callers read failures from the Result value.
 */
package com.obreto.carsharefx.terms_and_conditions.service

import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.static_content.model.StaticContentItem
import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository
import com.obreto.carsharefx.util.ErrorUtils
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Scheduler
import rx.Single

class CfxTermsAndConditionsService(
        retrofit: Retrofit,
        private val networkScheduler: Scheduler,
        private val errorUtils: ErrorUtils,
        internal val staticContentRepository: StaticContentCacheRepository
) : TermsAndConditionsService {

    private val client = retrofit.create(Client::class.java)

    override fun getTermsAndConditions(locale: String, requireContent: Boolean): Single<Result<StaticContentItem>> {
        return client.getTermsAndConditions()
                .subscribeOn(networkScheduler)
                .map {
                    val localizedTnC = it.termsAndConditions[locale]?.htmlContent
                    // The locale only gates the outcome. When requireContent is true and that
                    // locale has no entry, the result is STATIC_PAGE_NOT_FOUND. Otherwise the item
                    // carries every locale's content: a missing "de" with requireContent false
                    // still succeeds with the other locales.
                    if (localizedTnC == null && requireContent) {
                        Result.error(ErrorCode.STATIC_PAGE_NOT_FOUND)
                    } else {
                        val content = it.termsAndConditions.mapValues { it.value.htmlContent }
                        Result.success(StaticContentItem(it.version, content))
                    }
                }
                .onErrorReturn {
                    Result.error(errorUtils.createError(it, ErrorCode.UNABLE_TO_LOAD_TERMS_AND_CONDITIONS))
                }
    }

    override fun consentToTermsAndConditions(termsAndConditions: StaticContentItem): Single<Result<Unit>> {
        // A null version cannot be sent, so the call fails at once without a request.
        val version = termsAndConditions.version
                ?: return Single.just(Result.error(ErrorCode.UNABLE_TO_LOAD_TERMS_AND_CONDITIONS))
        // The item is cached only after a successful consent response. A failed request leaves the
        // cache unchanged.
        return client.consentToTermsAndConditions(TermsAndConditionsConsentRequest(version))
                .subscribeOn(networkScheduler)
                .map { Result.success(it) }
                .doOnSuccess { result -> result.onSuccess { staticContentRepository.store(CACHE_ID, termsAndConditions) } }
                .onErrorReturn {
                    Result.error(errorUtils.createError(it, ErrorCode.UNABLE_TO_CONSENT_TO_TERMS_AND_CONDITIONS))
                }
    }

    private interface Client {
        @GET("termsAndConditions/latest")
        fun getTermsAndConditions(): Single<TermsAndConditionsResponse>

        @POST("termsAndConditions/consent")
        fun consentToTermsAndConditions(
                @Body consentRequest: TermsAndConditionsConsentRequest
        ): Single<Unit>
    }

    data class TermsAndConditionsResponse(
            val version: String,
            val termsAndConditions : Map<String, TermsAndConditionsLocalizedItem>
    )

    data class TermsAndConditionsLocalizedItem(
            val htmlContent: String
    )

    data class TermsAndConditionsConsentRequest(
            val version: String
    )

    companion object {
        const val CACHE_ID = "terms_and_conditions"
    }
}
