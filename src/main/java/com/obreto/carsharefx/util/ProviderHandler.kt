/*
 * Recognises provider deep links of the form /<segment>/provider/<id> and wraps the extracted id
 * in a ProviderCode; a non-matching link gives false or null.
 */
package com.obreto.carsharefx.util

import android.net.Uri
import com.obreto.carsharefx.provider.model.ProviderCode

object ProviderHandler {

    fun isValidLink(url: String): Boolean {
        return UriParser.extractProviderId(Uri.parse(url)) != null
    }

    /**
     * The !! holds because isValidLink has just extracted a non-null id from the same url.
     */
    fun getProviderCode(url: String): ProviderCode? =
        if (isValidLink(url)) ProviderCode(UriParser.extractProviderId(Uri.parse(url))!!) else null

}
