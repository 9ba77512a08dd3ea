/*
 * Holds a content version and text per locale; a missing locale reads as an empty string.
 */
package com.obreto.carsharefx.static_content.model

import java.io.Serializable

data class StaticContentItem(
    val version: String?,
    val localizedContent: Map<String, String>
) : Serializable {

    fun localized(locale: String): String = localizedContent[locale] ?: ""

}
