package com.obreto.carsharefx.util

import android.net.Uri

object UriParser {

    /**
     * Extract driver identity ID from driver identity URI, that is one of the following formats:
     * `cfx://garsavexSessionToken/<id>`,
     * `/<app_url>/garsavex-drivers-license-verification/<id>`
     */
    fun extractIdentificationHash(uri: Uri?): String? {
        val path = uri?.path
        // A null URI, or one without a path such as an opaque URI, yields null.
        if (uri == null || path == null)
            return null

        val cfxDeepLinkRegex = Regex("^cfx://garsavexSessionToken/(.+)$")
        // The lazy .+? takes only the first segment, so
        // /app/garsavex-drivers-license-verification/abc yields abc; the captured id may itself
        // contain slashes.
        val deepLinkRegex = Regex("^/.+?/garsavex-drivers-license-verification/(.+)$")

        return when {
            // Matched on the whole string because garsavexSessionToken is the host of a cfx URI, not
            // part of its path.
            cfxDeepLinkRegex.matches(uri.toString()) -> cfxDeepLinkRegex.matchEntire(uri.toString())?.groupValues?.get(1)
            deepLinkRegex.matches(path) -> deepLinkRegex.matchEntire(path)?.groupValues?.get(1)
            else -> null
        }
    }

    fun extractProviderId(uri: Uri?): String? {
        val path = uri?.path
        if (uri == null || path == null)
            return null

        // For /app/provider/42 the id is 42; anything after provider/, including further slashes,
        // is captured.
        val deepLinkRegex = Regex("^/.+?/provider/(.+)$")

        return when {
            deepLinkRegex.matches(path) -> deepLinkRegex.matchEntire(path)?.groupValues?.get(1)
            else -> null
        }
    }
}
