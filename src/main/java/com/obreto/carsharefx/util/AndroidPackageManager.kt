/*
 * Wraps the platform package manager to check whether an intent or URL can be resolved to an
 * activity. It also builds dial, map and navigation intents. Map and navigation intents are pinned
 * to the Google Maps package through mapsIntent.
 */
package com.obreto.carsharefx.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.obreto.carsharefx.core.model.Geolocation

class AndroidPackageManager(context: Context) : PackageManager {
    private val packageManager = context.packageManager

    override fun canHandle(intent: Intent): Boolean {
        // resolveActivity returns null when no installed activity matches the intent.
        return intent.resolveActivity(packageManager) != null
    }

    override fun canOpenUrl(url: String): Boolean {
        // URLs with this prefix count as openable without any resolution.
        if (url.startsWith("cfx://garsavexSessionToken")) return true

        // The intent has data but no action, so resolution depends on the URI alone.
        val intent = Intent().apply { data = Uri.parse(url) }

        return canHandle(intent)
    }

    override fun getDialIntent(number: String): Intent {
        return Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
    }

    override fun getShowLocationIntent(label: String, geolocation: Geolocation): Intent {
        val latitude = geolocation.latitude
        val longitude = geolocation.longitude
        // Uri.encode leaves parentheses unescaped, but in the query they delimit the label, so
        // they are escaped by hand. "Car (A)" becomes Car%20%28A%29.
        val encodedLabel = Uri.encode(label).replace("(", "%28").replace(")", "%29")
        val mapsUri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($encodedLabel)")

        return mapsIntent(mapsUri)
    }

    override fun getNavigationIntent(geolocation: Geolocation): Intent {
        val latitude = geolocation.latitude
        val longitude = geolocation.longitude
        val navigationUri = Uri.parse("google.navigation:q=$latitude,$longitude")

        return mapsIntent(navigationUri)
    }

    private fun mapsIntent(mapsUri: Uri): Intent {
        return Intent(Intent.ACTION_VIEW, mapsUri).apply {
            setPackage("com.google.android.apps.maps")
        }
    }
}
