/*
 * Implements UriService with Uri.parse, so a path is external whenever it has any scheme: tel:123
 * has scheme tel and is external, while /cars has none.
 */
package com.obreto.carsharefx.util

import android.net.Uri

class UriServiceImpl : UriService {
    override fun schemeOf(path: String): String? {
        val uri = Uri.parse(path)
        return uri.scheme
    }

    override fun isExternal(path: String): Boolean {
        return schemeOf(path) != null
    }
}
