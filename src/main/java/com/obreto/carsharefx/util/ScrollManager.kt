/*
 * Declares a single scrolling operation, scrollTillVisible, for implementations to provide.
 */
package com.obreto.carsharefx.util

interface ScrollManager {

    fun scrollTillVisible()
}
