/*
 * Contract for caching static content by id, including merging one locale's text into a stored
 * item.
 */
package com.obreto.carsharefx.static_content.repository

import com.obreto.carsharefx.static_content.model.StaticContentItem

interface StaticContentCacheRepository {
    fun store(id: String, item: StaticContentItem)
    fun updateContent(id: String, locale: String, content: String)
    fun get(id: String): StaticContentItem?
}
