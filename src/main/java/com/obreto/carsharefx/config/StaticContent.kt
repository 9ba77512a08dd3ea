/*
 * Describes a content item with a title and path per locale, and builds a localized copy whose
 * {{name}} placeholders are filled in.
 */
package com.obreto.carsharefx.config

data class StaticContent(
    val id: String,
    val locale: Map<String, TitleAndPath>,
    val public: Boolean
) {
    val locales: Set<String>
        get() = locale.keys

    /**
     * Returns null when toLocale has no entry. For example, with lang=de the path a/{{lang}}
     * becomes a/de, while an unknown or null lang leaves a/.
     */
    fun toLocalized(toLocale: String, placeHolders: Map<String, String?>): LocalizedStaticContent? {
        val path = locale[toLocale]

        return if (path != null) {
            var pathWithReplacedPlaceholders = path.path

            // Replace each {{name}} in the path with its placeholder value, or nothing if missing
            """\{\{(\w+)\}\}""".toRegex().findAll(path.path).forEach {
                val (matchText, varName) = it.groupValues

                // String.replace swaps every occurrence, so a repeated placeholder is filled on
                // its first match.
                pathWithReplacedPlaceholders = pathWithReplacedPlaceholders.replace(
                    matchText, placeHolders[varName] ?: ""
                )
            }

            LocalizedStaticContent(
                id = id,
                title = path.title,
                path = pathWithReplacedPlaceholders,
                public = public
            )
        }
        else null
    }
}
