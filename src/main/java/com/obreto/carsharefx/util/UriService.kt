/*
 * Declares a scheme lookup for a path string and a check for whether that path counts as external.
 */
package com.obreto.carsharefx.util

interface UriService {

    fun schemeOf(path: String): String?

    fun isExternal(path: String): Boolean
}
