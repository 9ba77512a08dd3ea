/*
 * Declares Intent builders for navigating to or showing a Geolocation and dialling a number, plus
 * checks for whether a URL or Intent can be handled.
 */
package com.obreto.carsharefx.util

import android.content.Intent
import com.obreto.carsharefx.core.model.Geolocation

interface PackageManager {
    fun getNavigationIntent(destination: Geolocation): Intent
    fun getShowLocationIntent(destinationName: String, destination: Geolocation): Intent
    fun getDialIntent(number: String): Intent
    fun canOpenUrl(url: String): Boolean
    fun canHandle(intent: Intent): Boolean
}
