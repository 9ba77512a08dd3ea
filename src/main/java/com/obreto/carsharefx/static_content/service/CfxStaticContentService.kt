/*
 * Serves static pages by id. It looks up a localized entry built from config, then loads internal
 * pages from bundled assets and external pages over HTTP through a Retrofit client. External loads
 * fall back to a local cache when offline or when the request fails, and fetched pages are written
 * back to that cache. A bulk step fetches and caches external pages for each configured locale,
 * except excluded ids. Unknown ids and failed loads are reported as STATIC_PAGE_NOT_FOUND results.
 */
package com.obreto.carsharefx.static_content.service

import com.obreto.carsharefx.config.Config
import com.obreto.carsharefx.config.Internationalization
import com.obreto.carsharefx.config.LocalizedStaticContent
import com.obreto.carsharefx.config.StaticContent
import com.obreto.carsharefx.core.Result
import com.obreto.carsharefx.core.error.ErrorCode
import com.obreto.carsharefx.provider.repository.ProviderRepository
import com.obreto.carsharefx.static_content.repository.StaticContentCacheRepository
import com.obreto.carsharefx.util.AssetManager
import com.obreto.carsharefx.util.ConnectivityManager
import com.obreto.carsharefx.util.UriService
import java.io.IOException
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import rx.Observable
import rx.Scheduler
import rx.Single

class CfxStaticContentService(private val assetManager: AssetManager,
                              private val config: Config,
                              private val connectivityManager: ConnectivityManager,
                              private val internationalization: Internationalization,
                              private val networkScheduler: Scheduler,
                              private val providerRepository: ProviderRepository,
                              retrofit: Retrofit,
                              private val cache: StaticContentCacheRepository,
                              private val uriService: UriService) : StaticContentService {

    companion object {
        /**
         * Joined to an entry's path with no separator, so path "faq.html" reads
         * "files/static_content/faq.html".
         */
        private const val BASE_ASSET_PATH = "files/static_content/"

        // Static contents which are not cached on startup; they are only fetched when the user views them.
        @JvmField
        internal val EXCLUDED_FROM_AUTO_CACHING = listOf(
            "terms_and_conditions",
            "nutzungsbedingungen"
        )
    }

    private val client = retrofit.create(Client::class.java)

    /**
     * Raw entries, promotional then compliance, kept unlocalized so the bulk caching step can
     * localize each one per locale.
     */
    private val staticContents: List<StaticContent> = config.staticContent.run { promotional + compliance }

    /**
     * Localized once at construction for the locale current then, with provider placeholders
     * filled in. The pair is concatenated so lookups search both halves, and later locale changes
     * are not reflected here.
     */
    private val localizedStaticContents: List<LocalizedStaticContent> =
        config.getLocalizedStaticContent(internationalization.locale, LocalizedStaticContent.placeHolders(providerRepository))
            .let { (first, second) -> first + second }

    override fun getStaticContentTitle(staticContentId: String?): Result<String> {
        // A null id and an unknown id both give STATIC_PAGE_NOT_FOUND.
        val staticContent = staticContentId?.let { findStaticContent(it) } ?: return Result.error(ErrorCode.STATIC_PAGE_NOT_FOUND)
        return Result.success(staticContent.title)
    }
    override fun getStaticContent(staticContentId: String?): Single<Result<String>> {
        val staticContent = staticContentId?.let { findStaticContent(it) } ?: return Single.just(Result.error(ErrorCode.STATIC_PAGE_NOT_FOUND))

        // Internal pages are read from assets without any network or cache access.
        return when {
            staticContent.isExternal -> loadExternal(staticContent)
            else -> loadInternal(staticContent)
        }
    }

    /**
     * If ids repeat, the first match wins.
     */
    private fun findStaticContent(staticContentId: String): LocalizedStaticContent? = localizedStaticContents.find { it.id == staticContentId }

    /**
     * Makes one stream per external entry and locale, and each stream emits success once the page
     * is fetched. Merge subscribes to all of them, so results may arrive out of list order.
     */
    override fun cacheExternalStaticContents(): Observable<Result<Unit>> {
        val externalStaticContents = mutableListOf<Observable<Result<Unit>>>()
        staticContents.filter { it.id !in EXCLUDED_FROM_AUTO_CACHING }.forEach {
            it.locales.forEach { locale ->
                val staticContent = (it.toLocalized(locale, LocalizedStaticContent.placeHolders(providerRepository))) ?: return@forEach
                if (!staticContent.isExternal) return@forEach

                // Caches the page under the loop's locale, not the current one. A failed request
                // becomes STATIC_PAGE_NOT_FOUND, so one bad page does not end the merged stream.
                // The flatMap drops the page text.
                val externalStaticContent = fetchExternal(staticContent)
                        .doOnSuccess { content ->
                            content.onSuccess { cacheExternalContent(staticContent, it, locale) }
                        }
                        .onErrorResumeNext { Single.just(Result.error(ErrorCode.STATIC_PAGE_NOT_FOUND)) }
                        .flatMap { result ->
                            result.either(
                                { Single.just(Result.success(Unit)) },
                                { Single.just(Result.error<Unit>(it)) }
                            )
                        }
                        .toObservable()

                externalStaticContents.add(externalStaticContent)
            }
        }

        // With no external entries, the merged stream completes without emitting.
        return Observable.merge(externalStaticContents)
    }

    private fun loadExternal(staticContent: LocalizedStaticContent): Single<Result<String>> {
        // Offline, only the cache is read. Online, a failed request falls back to the cache, and a
        // fetched page is cached under the current locale unless its id is excluded.
        return if (connectivityManager.hasNetworkConnection()) {
            fetchExternal(staticContent)
                    .doOnSuccess { content ->
                        content.onSuccess {
                            if (staticContent.id !in EXCLUDED_FROM_AUTO_CACHING)
                                cacheExternalContent(staticContent, it)
                        }
                    }
                    .onErrorResumeNext { loadFromCache(staticContent) }
        } else {
            loadFromCache(staticContent)
        }
    }

    private fun loadInternal(staticContent: LocalizedStaticContent): Single<Result<String>> = loadFromAssets(staticContent.path)

    private fun loadFromAssets(path: String): Single<Result<String>> {
        // Only an IOException is turned into STATIC_PAGE_NOT_FOUND.
        val content = try {
            assetManager.loadAsString("$BASE_ASSET_PATH$path")
        } catch (e: IOException) {
            null
        }

        return if (content != null) {
            Single.just(Result.success(content))
        } else {
            Single.just(Result.error(ErrorCode.STATIC_PAGE_NOT_FOUND))
        }
    }

    private fun loadFromCache(staticContent: LocalizedStaticContent): Single<Result<String>> {
        // A missing cache entry, or no text for the current locale, gives STATIC_PAGE_NOT_FOUND.
        val content = cache.get(staticContent.id)?.localized(internationalization.locale)
        return if (content != null) {
            Single.just(Result.success(content))
        } else {
            Single.just(Result.error(ErrorCode.STATIC_PAGE_NOT_FOUND))
        }
    }


    private fun fetchExternal(staticContent: LocalizedStaticContent): Single<Result<String>> {
        return client
            .getExternal(staticContent.path)
            .subscribeOn(networkScheduler)
            .map { Result.success(it) }
    }

    /**
     * Null content is ignored. The locale defaults to the current one, which loadExternal relies
     * on.
     */
    internal fun cacheExternalContent(staticContent: LocalizedStaticContent, content: String?, locale: String = internationalization.locale) {
        content?.let { cache.updateContent(staticContent.id, locale, it) }

    }

    /**
     * Decided entirely by UriService from the entry's path.
     */
    private val LocalizedStaticContent.isExternal get() = with(path) {
        uriService.isExternal(this)
    }

    private interface Client {

        @GET
        fun getExternal(@Url url: String): Single<String>
    }
}
