/*
 * Keeps static content items in a cache under keys built from the id and the active provider code.
 * Store and get rebuild the key on each call, so an item is found only while the same provider is
 * active.
 */
package com.obreto.carsharefx.static_content.repository

import com.obreto.carsharefx.core.repository.Cache
import com.obreto.carsharefx.provider.repository.ProviderRepository
import com.obreto.carsharefx.static_content.model.StaticContentItem

class CfxStaticContentCacheRepository(
    private val cache: Cache<String, StaticContentItem>,
    private val providerRepo: ProviderRepository
) : StaticContentCacheRepository {

    companion object {
        private const val BASE_CACHE_KEY = "cache::STATIC_CONTENT"
    }

    override fun store(id: String, item: StaticContentItem) {
        cache.store(cacheKey(id), item)
    }

    override fun updateContent(id: String, locale: String, content: String) {
        val update = mapOf(locale to content)
        val item = get(id) ?: StaticContentItem(null, update)
        // Map plus replaces any existing text for this locale and keeps the other locales; a newly
        // created item has a null version.
        store(id, item.copy(localizedContent = item.localizedContent + update))
    }

    override fun get(id: String): StaticContentItem? {
        return cache.restore(cacheKey(id))
    }

    private fun cacheKey(id: String): String {
        val id = when (id) {
            "nutzungsbedingungen" -> "terms_and_conditions" // Use same cache content for both variants.
            else -> id
        }
        // With no active provider the key has no suffix, e.g. "cache::STATIC_CONTENT::faq" for id
        // "faq".
        val activeProviderCode = providerRepo.loadActiveProviderCode()?.let { "_${it.providerCode}" } ?: ""
        return "${BASE_CACHE_KEY}::${id}${activeProviderCode}"
    }
}
