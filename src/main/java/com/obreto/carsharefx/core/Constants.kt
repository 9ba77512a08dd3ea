/*
 * Holds one shared constant: a custom-scheme URI prefix string.
 */
package com.obreto.carsharefx.core

object Constants {

    const val GARSAVEX_URI_PREFIX = "cfx://garsavexSessionToken"

}
