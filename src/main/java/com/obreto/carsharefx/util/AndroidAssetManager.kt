/*
 * Looks up bundled images under the files/images asset folder and returns them as a file URL, a
 * decoded bitmap or a content URI. It also reads any asset as text. Every image getter first calls
 * doesImageExist, which lists the image's folder, so a null or missing path yields null rather
 * than an exception. The content URI's authority is the app package name followed by .provider.
 */
package com.obreto.carsharefx.util

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.IOException
import java.util.Scanner

import javax.inject.Inject

class AndroidAssetManager @Inject constructor(
    private val app: Application,
    private val androidAssetManager: android.content.res.AssetManager,
    private val logger: Logger
) : AssetManager {

    companion object {
        private val TAG = AssetManager::class.java.simpleName
        private const val BASE_URL = "file:///android_asset/"
        private const val IMAGE_DIR = "files/images"
    }

    override fun doesImageExist(relativePath: String?): Boolean {
        if (relativePath == null) {
            return false
        }

        var imageDirRelativePath = relativePath
        // The path is split at its last slash. "cars/a.png" lists files/images/cars and looks for
        // "a.png", while "a.png" lists files/images itself.
        val slashIndex = relativePath.lastIndexOf("/")
        val imageRelativeDir = if (slashIndex > 0) {
            val imageRelativeDirLocal = "$IMAGE_DIR/${relativePath.substring(0, slashIndex)}"
            imageDirRelativePath = relativePath.substring(slashIndex + 1, relativePath.length)
            imageRelativeDirLocal
        } else {
            IMAGE_DIR
        }

        try {
            // list returns only the names directly inside one folder, which is why the file name
            // is split off before the contains check.
            val paths = androidAssetManager.list(imageRelativeDir)
            return paths != null && paths.contains(imageDirRelativePath)
        } catch (e: IOException) {
            // A failed listing counts as a missing image, so every caller gets false or null
            // instead of an error.
            logger.e(TAG, "Could not list images from assets")
            return false
        }
    }

    override fun getImagePath(relativePath: String?): String? {
        if (doesImageExist(relativePath)) {
            return "$BASE_URL$IMAGE_DIR/$relativePath"
        }

        return null
    }

    override fun getImage(relativePath: String?): Bitmap? {
        if (!doesImageExist(relativePath)) {
            return null
        }

        try {
            val inputStream = androidAssetManager.open("$IMAGE_DIR/$relativePath")
            // use closes the stream whether or not decoding succeeds. decodeStream itself returns
            // null for data it cannot decode.
            return inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            logger.e(TAG, "Could not open image $relativePath")
            return null
        }
    }

    override fun getImageContentUri(relativePath: String?): Uri? {
        if (!doesImageExist(relativePath)) {
            return null
        }

        return Uri.parse("content://${app.packageName}.provider/$IMAGE_DIR/$relativePath")
    }

    @Throws(IOException::class)
    override fun loadAsString(path: String): String {
        val inputStream = androidAssetManager.open(path)
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token. An empty asset has no token and gives "". Closing the scanner also closes
        // the stream.
        return Scanner(inputStream, "UTF-8").useDelimiter("\\A").use { if (it.hasNext()) it.next() else "" }
    }
}
