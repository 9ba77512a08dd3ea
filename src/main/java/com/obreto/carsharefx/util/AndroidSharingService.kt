/*
 * Opens a chooser for an ACTION_SEND of one image URI; if no app can handle it, the failure is
 * logged and nothing is thrown.
 */
package com.obreto.carsharefx.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Shares a photo (a content URI served by AssetProvider) through the system share sheet.
 */
class AndroidSharingService(private val activity: Activity, private val logger: Logger) : SharingService {

    override fun sharePhoto(uri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the chosen app read the content URI without holding its own permission for it.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        try {
            activity.startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            logger.e(TAG, "No activity to share $uri")
        }
    }

    companion object {
        private const val TAG = "AndroidSharingService"
    }
}
